/*
 * Holds one homework entry for display: texts such as content, subject, creator and student names
 * and state text, two long times, a content kind, and attached media. The media part is a file URL
 * and name, a MediaPlayer with isPre and isPlay flags and an audio length, plus a video view, a
 * player view and a MediaController. Other fields set how the row is drawn, such as head type,
 * left and right text and the selected show filter. Each setter returns this for chaining, and the
 * bean only stores references, without creating, starting or releasing any player or view.
 */
package cn.com.talrenor.fra_work.bean.homework;

import android.media.MediaPlayer;
import android.widget.MediaController;

import cn.com.talrenor.lib_utils.library.mediaplay.MediaPlayerView;
import cn.com.talrenor.lib_utils.weight.videoview.SimpleVideoView;

/**
 * 作业bean
 */
public class HomeWork {
    /**
     * 作业类型的常量
     */
    public static final int TYPE_WORD_INFO = 0;
    /**
     * The kind codes run from TYPE_WORD_INFO = 0 up in steps of one, so the five kinds cover 0 to
     * 4.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FILES = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_VIDEO = 4;


    public String getStateText() {
        return stateText;
    }

    public HomeWork setStateText(String stateText) {
        this.stateText = stateText;
        return this;
    }

    /**
     * 作业状态描述
     */
    private String stateText;

    /**
     * 作业班级 是否完成
     */
    private boolean isCompleteList;

    public boolean isCompleteList() {
        return isCompleteList;
    }

    /**
     * Like the other boolean setters here, the name drops the field's "is" prefix.
     */
    public HomeWork setCompleteList(boolean completeList) {
        isCompleteList = completeList;
        return this;
    }

    /**
     * 入学年份
     */
    private String enterYear;

    /**
     * 科目图标
     */
    private String iconUrl;

    public String getEnterYear() {
        return enterYear;
    }

    public HomeWork setEnterYear(String enterYear) {
        this.enterYear = enterYear;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public HomeWork setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    /**
     * 班级名字
     */
    private String clazzName;

    public String getClazzName() {
        return clazzName;
    }

    public HomeWork setClazzName(String clazzName) {
        this.clazzName = clazzName;
        return this;
    }

    /**
     * 学生id 家长多个学生
     */
    private int studentId;

    private boolean isYue;

    public int getStudentId() {
        return studentId;
    }

    public boolean isYue() {
        return isYue;
    }

    public HomeWork setYue(boolean yue) {
        isYue = yue;
        return this;
    }

    public HomeWork setStudentId(int studentId) {
        this.studentId = studentId;
        return this;
    }

    /**
     * 0 全部 1 未做 2 已做 3 点评
     */
    private int selectedShowType;

    /**
     * Returns whatever int was last set; nothing limits it to the four codes listed on the field.
     */
    public int getSelectedShowType() {
        return selectedShowType;
    }

    /**
     * Any int is accepted without a range check.
     */
    public HomeWork setSelectedShowType(int selectedShowType) {
        this.selectedShowType = selectedShowType;
        return this;
    }

    /**
     * 左侧文字
     */
    private String leftText;

    /**
     * 右侧文字
     */
    private String rightText;

    public String getLeftText() {
        return leftText;
    }

    public HomeWork setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public HomeWork setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * 用户名
     */
    private String studentName;

    /**
     * 用户头像
     */
    private String studentHead;

    public String getStudentHead() {
        return studentHead;
    }

    public HomeWork setStudentHead(String studentHead) {
        this.studentHead = studentHead;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public HomeWork setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    /**
     * 时间 时间戳
     */
    private long time;

    /**
     * Returns the raw long exactly as set; this class does no conversion, and it is separate from
     * createTime.
     */
    public long getTime() {
        return time;
    }

    public HomeWork setTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * 视频播放器
     */
    private MediaPlayerView playerView;

    public MediaPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The bean keeps a strong reference, so the view stays reachable for as long as this object
     * does.
     */
    public HomeWork setPlayerView(MediaPlayerView playerView) {
        this.playerView = playerView;
        return this;
    }

    /**
     * 头部类型 0表示 学生头像头部 1表示 科目头部
     */
    private int HeadType;

    /**
     * 视频 播放器
     */
    private SimpleVideoView videoView;

    public int getHeadType() {
        return HeadType;
    }

    /**
     * Stores into the capitalised field HeadType; values other than 0 and 1 are accepted as well.
     */
    public HomeWork setHeadType(int headType) {
        HeadType = headType;
        return this;
    }

    public SimpleVideoView getVideoView() {
        return videoView;
    }

    /**
     * Stored as given; the bean never starts or stops playback.
     */
    public HomeWork setVideoView(SimpleVideoView videoView) {
        this.videoView = videoView;
        return this;
    }

    public MediaController getController() {
        return controller;
    }

    /**
     * Stored as given, with no link made to videoView or playerView.
     */
    public HomeWork setController(MediaController controller) {
        this.controller = controller;
        return this;
    }

    /**
     * media Controller
     */
    private MediaController controller;

    /**
     * 文件名称
     */
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public HomeWork setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 媒体播放器
     */
    private MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Kept as passed in; preparing, starting and releasing the player happen outside this bean.
     */
    public HomeWork setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    /**
     * 是否点击了播放按钮
     */
    private boolean isPre;

    public boolean isPre() {
        return isPre;
    }

    /**
     * Changes only isPre; isPlay keeps its value, so the two flags are set independently.
     */
    public HomeWork setPre(boolean pre) {
        isPre = pre;
        return this;
    }

    /**
     * 音频是否播放
     */
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Changes only isPlay and leaves isPre unchanged.
     */
    public HomeWork setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    /**
     * 音频播放的总长
     */
    private long audioLength;

    public long getAudioLength() {
        return audioLength;
    }

    /**
     * Stored as given; nothing checks that it matches the media at fileUrl.
     */
    public HomeWork setAudioLength(long audioLength) {
        this.audioLength = audioLength;
        return this;
    }

    /**
     * 科目名称
     */
    private String subJectName;

    public String getSubJectName() {
        return subJectName;
    }

    public HomeWork setSubJectName(String subJectName) {
        this.subJectName = subJectName;
        return this;
    }

    /**
     * 创建时间
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public HomeWork setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * 创建人
     */
    private String createdUname;

    public String getCreatedUname() {
        return createdUname;
    }

    public HomeWork setCreatedUname(String createdUname) {
        this.createdUname = createdUname;
        return this;
    }

    /**
     * 作业内容
     */
    private String content;

    public String getContent() {
        return content;
    }

    public HomeWork setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 作业类型
     */
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Any int is stored; nothing checks it against the TYPE_ constants above.
     */
    public HomeWork setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 文件地址
     */
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * The URL string is kept unchanged and is not validated or resolved here.
     */
    public HomeWork setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }
}
