/*
 * Lets the user compose an assignment (text, up to 18 picked photos or videos, up to 6 recorded
 * voice clips), choose classes and exactly one course, and submit it. Voice recording is driven by
 * a three-state button (1 idle, 2 recording, 3 stopped): a Timer posts one-second ticks to the
 * main-thread handler, and the clip is added to the list on confirm. Submitting first uploads
 * every attached file as its own request. Each success increments fileNum and posts handler
 * message 1, and the final post is sent once the count equals the number of attachments. Back is
 * intercepted to close the recording panel, cancel uploads in progress, or ask before leaving.
 */
package cn.com.talrenor.fra_work.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.push.SelectClazzActivity;
import cn.com.talrenor.fra_work.activity.homework.push.SelectCourseActivity;
import cn.com.talrenor.fra_work.adapter.homework.iamgeorvido.ImageOrVideoAdapter;
import cn.com.talrenor.fra_work.adapter.homework.yuyin.YuyinAdapter;
import cn.com.talrenor.fra_work.bean.homework.AudioBean;
import cn.com.talrenor.fra_work.bean.homework.ClazzBean;
import cn.com.talrenor.fra_work.bean.homework.CourseBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkPushFileBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.PermissionUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity;

import com.czt.mp3recorder.MP3Recorder;
import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.DateUtil;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four adapter callbacks tie the two grids back to this screen: voice rows play or delete
 * their clip, and media rows open a viewer or delete their item.
 */
public class HomeWorkPushActivity extends BaseActivity implements YuyinAdapter.AudioItemClickListener,
        YuyinAdapter.AudioDeleteClickListener,
        ImageOrVideoAdapter.ImageDeleteClickListener,
        ImageOrVideoAdapter.ImageItemClickListener {

    /**
     * Request code used by start(); the caller gets RESULT_OK after a successful final post and
     * RESULT_CANCELED when the user confirms giving up.
     */
    public static final int REQUEST_ISPUSH = 3;
    /**
     * Cap on picked photos and videos together; the picker is only allowed the remaining capacity,
     * and the camera button is disabled once the list reaches this size.
     */
    public static final int MAXPHOTOVIDEO = 18;
    /**
     * Once the voice list reaches this size, confirmYuYin disables the voice button; deleting a
     * clip enables it again.
     */
    public static final int MAX_AUDIO_NUM = 6;

    /**
     * Both codes are handed to the picker; onActivityResult recognises a picker result by
     * PHOTOS_RESULT_CODE alone, before it checks any request code.
     */
    private static final int PHOTOS_REQUEST_CODE = 0x01;
    private static final int PHOTOS_RESULT_CODE = 0x02;
    /**
     * Mirrors the last state passed to changeAudioBtnState; a tap on the dimmed overlay closes the
     * panel only while this is 1, so a recording or an unconfirmed clip is not dropped by
     * accident.
     */
    private int audioState;
    /**
     * A cancelled java.util.Timer cannot schedule again, so state 1 always replaces it with a
     * fresh one before the next recording can start.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Directory handed to the image picker as its cache; initView creates it if it is missing.
     */
    private String cachePath;

    /**
     * The same list instance is held by yuyinAdapter, so it is only mutated in place and followed
     * by notifyDataSetChanged, never reassigned.
     */
    private List<AudioBean> audioList;
    /**
     * Upload responses collected during one submit; cleared at the start of every submit and
     * sorted and serialised by finalPushHomeWork.
     */
    private List<HomeWorkPushFileBean> pushFileList = new ArrayList<>();
    /**
     * Shared with imageOrVideoAdapter in the same way as audioList; its size together with
     * audioList's size is the target for fileNum.
     */
    private ArrayList<MediaDataBean> imageOrVideoList;
    private ImageOrVideoAdapter imageOrVideoAdapter;
    private YuyinAdapter yuyinAdapter;
    /**
     * Non-null only between the start of a recording and the next state 1 or 3, or onDestroy, each
     * of which stops and releases it.
     */
    private MediaRecorder recorder;
    /**
     * Created only by audioChange; onDestroy stops it if it is still recording.
     */
    private MP3Recorder mRecorder;

    /**
     * Timestamp-based base name of the clip being recorded; confirmYuYin rebuilds the .amr path
     * from it, so it must still name the last recording when confirm runs.
     */
    private String currentAudioFileName;

    private long studentId;
    private String studentName;
    private String studentFace;

    private View rlParent;
    /**
     * 发布作业的时候需要填写的
     */
    private ESRightTextItemLayout itemCourse;
    private ESRightTextItemLayout itemClazz;
    private ESSettingButtonItemLayout switchButtonOnLine;
    private ArrayList<ClazzBean> clazzList;
    private ArrayList<CourseBean> courseList;
    private EditText edHomeWork;
    private NoScrollGridView gvYuYin;
    private NoScrollGridView gvPhotoVideo;
    private ImageView ivTakePhoto;
    private ImageView ivYuYin;
    private RelativeLayout inputAudio;
    private RelativeLayout rlAudioBottm;
    private LinearLayout llInputBottom;
    private TextView audioCancel;
    private TextView audioConfirm;
    private TextView audioTxt;
    private ImageView audio_btn;

    private ESMineTitleView titleBar;
    private TextView tvRightButton;
    private ImageView ivBack;
    private TextView tvLeftGiveUpButton;
    private TextView tvRightGiveUpButton;
    private ESPopUpWindowBuilder giveUpPop;

    private ArrayList<PhotosInfoBean> imageList;
    private ArrayList<MediaDataBean> resultList;

    private AnimationDrawable animationDrawable;

    private ImageView lineLeft;
    private ImageView lineRight;

    /**
     * Read from the launching intent; 0 means no extra was given, and finalPushHomeWork then
     * leaves workId out of the request.
     */
    private int workId;

    /**
     * Successful uploads in the current submit; handler message 1 compares it with the number of
     * attachments to decide when to send the final post.
     */
    private int fileNum;

    /**
     * Toggled by the switch in initListener and sent as onlineCommit 1 or 0.
     */
    private boolean isNeedOnLine;//是否需要联网发布
    /**
     * True from the start of a submit until an upload fails, Back cancels it, or the final post
     * answers. While set, Back cancels the requests instead of asking to give up.
     */
    private boolean isPushing;//是否正在上传文件发布作业

    /**
     * Gates the voice button; set false when the list reaches MAX_AUDIO_NUM and true again when a
     * delete brings it below.
     */
    private boolean isCanAddAudio = true;
    private boolean isCanAddPhoto = true;

    /**
     * Reused between submits and cleared each time, so it holds exactly the comma-separated ids of
     * the current class selection.
     */
    private StringBuffer sbZoneIds;

    /**
     * No workId extra is added here, so a screen opened this way always submits without workId.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, HomeWorkPushActivity.class);
        context.startActivityForResult(starter, REQUEST_ISPUSH);
    }

    /**
     * workId is read before the layout is set, so it is available for the whole life of the
     * screen.
     */
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        workId = getIntent().getIntExtra("workId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_homework;
    }

    /**
     * Binds the views, wires clicks, attaches adapters and puts the record button into state 1.
     * That call is needed before any tap, because onClick unboxes the button's tag and state 1
     * also creates the Timer that state 2 schedules on.
     */
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        rlParent = findView(R.id.rl_parent);
        titleBar = (ESMineTitleView) findView(R.id.es_title_push_homework);
        itemCourse = (ESRightTextItemLayout) findView(R.id.item_course);
        itemClazz = (ESRightTextItemLayout) findView(R.id.item_clazz);
        itemCourse.setHaveRightIcon(true);
        itemClazz.setHaveRightIcon(true);

        addClick(itemClazz);
        addClick(itemCourse);

        edHomeWork = (EditText) findView(R.id.ed_homework_content);
        gvYuYin = (NoScrollGridView) findView(R.id.gv_yuyin);
        gvPhotoVideo = (NoScrollGridView) findView(R.id.gv_photo_video);
        ivTakePhoto = (ImageView) findView(R.id.iv_take_photo);
        ivYuYin = (ImageView) findView(R.id.iv_yuyin);
        inputAudio = (RelativeLayout) findView(R.id.inputAudio);
        rlAudioBottm = (RelativeLayout) findView(R.id.rl_audio_bottom);
        llInputBottom = (LinearLayout) findView(R.id.input_bottom);
        audioCancel = (TextView) findView(R.id.audioCancel);
        audioConfirm = (TextView) findView(R.id.audioConfirm);
        audioTxt = (TextView) findView(R.id.audioTxt);
        lineLeft = (ImageView) findView(R.id.lineLeft);
        lineRight = (ImageView) findView(R.id.lineRight);
        audio_btn = (ImageView) findView(R.id.audio_btn);
        switchButtonOnLine = (ESSettingButtonItemLayout) findView(R.id.set_line);

        titleBar.setTextTitle("发布", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("提交");
        tvRightButton.setTextColor(getResources().getColor(R.color.mine_outlogin_end));

        addClick(inputAudio);
        addClick(tvRightButton);
        addClick(ivBack);
        addClick(ivTakePhoto);
        addClick(ivYuYin);
        addClick(audioCancel);
        addClick(audioConfirm);
        addClick(audio_btn);
        initAdapter();
        initListener();
        changeAudioBtnState(1);
        //初始化文件路径
        cachePath = AppContent.DOWN_FILE;
        // The picker is given this directory as its cache, so it is created ahead of time.
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The adapters keep references to these lists, so every later change goes through these same
     * instances.
     */
    private void initAdapter() {

        audioList = new ArrayList<>();
        yuyinAdapter = new YuyinAdapter(esContext, audioList);
        gvYuYin.setAdapter(yuyinAdapter);
        yuyinAdapter.setAudioClickListener(this);
        yuyinAdapter.setDeleteClickListener(this);

        imageOrVideoList = new ArrayList<>();
        imageOrVideoAdapter = new ImageOrVideoAdapter(esContext, imageOrVideoList);
        gvPhotoVideo.setAdapter(imageOrVideoAdapter);
        imageOrVideoAdapter.setDeleteClickListener(this);
        imageOrVideoAdapter.setImageClickListener(this);
    }

    /**
     * Only the online switch has an effect here: it sets isNeedOnLine, which the final post sends.
     * The focus listener does nothing.
     */
    private void initListener() {
        switchButtonOnLine.setButtonListener(new ESSettingButtonItemLayout.OnOffListener() {
            @Override
            public void onState(View view) {
                //开启联网发布
                isNeedOnLine = true;
            }

            @Override
            public void offState(View view) {
                //未开启联网发布
                isNeedOnLine = false;
            }
        });

        edHomeWork.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Dispatches every registered click by comparing the view with the stored fields.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            showGiveUp("确定取消发布作业吗？", "确定", new BackListener() {
                @Override
                public void back() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else if (v.equals(ivTakePhoto)) {
            if (isCanAddPhoto) {
                addPhotos();
            }
        } else if (v.equals(ivYuYin)) {
            // Toggles the recording panel. The status bar is made transparent while the panel
            // covers the screen and set back to white when it closes, and the keyboard is hidden
            // first so it does not sit over the panel.
            if (isCanAddAudio) {
                if (inputAudio.getVisibility() == View.VISIBLE) {
                    inputAudio.setVisibility(View.GONE);
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
                } else {
                    hideKeyboard(edHomeWork);
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.transparent));
                    inputAudio.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.equals(audioCancel)) {
            hideAudioInputBottom();
        } else if (v.equals(audioConfirm)) {
            confirmYuYin();
        } else if (v.equals(audio_btn)) {
            // The tag always holds an Integer set by changeAudioBtnState. Taps in state 3 are
            // ignored, so a stopped clip can only be kept or dropped through the confirm and
            // cancel buttons.
            int state = (int) (audio_btn.getTag());
            if (state == 1) {
                //未录音
                changeAudioBtnState(2);
            } else if (state == 2) {
                //正在录音
                changeAudioBtnState(3);
            }
        } else if (v.equals(tvRightButton)) {
            // Submitting needs at least one class and exactly one course; for example, a course
            // result of two entries shows the choose-course message and nothing is uploaded.
            if (clazzList == null || clazzList.size() == 0) {
                T.showThort(esContext, "请先选择发布班级");
            } else {
                if (courseList == null || courseList.size() != 1) {
                    T.showThort(esContext, "请先选择科目");
                } else {
                    pushHomeWork();
                }
            }
        } else if (v.equals(itemCourse)) {
            // The course chooser is given the selected classes, so classes must be chosen first.
            if (clazzList == null || clazzList.size() == 0) {
                T.showThort(esContext, "请先选择发布班级");
            } else {
                SelectCourseActivity.start(esContext, clazzList);
            }
        } else if (v.equals(itemClazz)) {
            // The current selection is passed in so the chooser can show it; the result comes back
            // under request code 111.
            SelectClazzActivity.start(esContext, clazzList);
        } else if (v.equals(inputAudio)) {
            if (audioState == 1) {
                hideAudioInputBottom();
            }
        }
    }

    /**
     * Left button finishes the screen without setting a result; right button only dismisses the
     * popup. The builder is created once and reused on later calls.
     */
    private void showGiveUp() {
        View inflate = View.inflate(esContext, R.layout.item_give_up, null);
        if (giveUpPop == null) {
            giveUpPop = new ESPopUpWindowBuilder(esContext, inflate);
        }
        giveUpPop.setFullWidthScreen();
        giveUpPop.setBackAlpha(0.5f);
        giveUpPop.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
        tvLeftGiveUpButton = (TextView) inflate.findViewById(R.id.tv_left_button);
        tvRightGiveUpButton = (TextView) inflate.findViewById(R.id.tv_right_button);
        tvLeftGiveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRightGiveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giveUpPop != null && giveUpPop.getPopupWindow().isShowing()) {
                    giveUpPop.dissMiss();
                }
            }
        });
    }

    @Override
    public void onItemAudioClick(ImageView imageView, int position) {
        clickAudio(imageView, position);
    }

    @Override
    public void onDeleteClick(int position) {
        // A clip's player is stopped if playing and released before its row is removed.
        AudioBean audioBean = audioList.get(position);
        if (audioBean != null) {
            final MediaPlayer mediaPlayer = audioBean.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        }
        if (position < audioList.size()) {
            audioList.remove(position);
            yuyinAdapter.notifyDataSetChanged();
            // Any delete that brings the list below the cap turns the voice button back on.
            if (audioList.size() < MAX_AUDIO_NUM) {
                isCanAddAudio = true;
                ivYuYin.setImageResource(R.drawable.selector_hw_yuyin);
            }
        }
    }

    @Override
    public void onItemImageOrVideoClick(int position) {
        if (position < imageOrVideoList.size()) {
            MediaDataBean bean = imageOrVideoList.get(position);
            if (bean != null) {
                int type = bean.getType();
                if (type == 0) {
                    //类型--图片
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    } else {
                        imageList.clear();
                    }
                    PhotosInfoBean infoBean = new PhotosInfoBean(bean.getMediaPath());
                    infoBean.setAlbumName("");
                    imageList.add(infoBean);
                    BaseImagePagerLookActivity.start(this, imageList, 0);
                } else {
                    //类型--视频
                    startVideo(position);
                }
            }
        }
    }

    @Override
    public void onImageDeleteClick(int position) {
        if (position < imageOrVideoList.size()) {
            imageOrVideoList.remove(position);
            imageOrVideoAdapter.notifyDataSetChanged();
            if (imageOrVideoList.size() < MAXPHOTOVIDEO) {
                isCanAddPhoto = true;
                ivTakePhoto.setImageResource(R.drawable.selector_hw_paizhao);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PHOTOS_RESULT_CODE && data != null) {
            //获取图片或者视频数据
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            Log.i("获取到的图片数据===", resultList.toString());
            // New picks are appended, and the picker was limited to the remaining capacity, so the
            // list normally stops at the cap. The flag and icon are then set from the new size.
            imageOrVideoList.addAll(resultList);
            imageOrVideoAdapter.notifyDataSetChanged();
            if (imageOrVideoList.size() >= MAXPHOTOVIDEO) {
                isCanAddPhoto = false;
                ivTakePhoto.setImageResource(R.drawable.icon_hw_paizhao_true);
            } else {
                isCanAddPhoto = true;
                ivTakePhoto.setImageResource(R.drawable.selector_hw_paizhao);
            }
        } else if (requestCode == 111) {//选择班级返回的数据
            if (resultCode == RESULT_OK && data != null) {
                clazzList = data.getParcelableArrayListExtra("clazzList");
                // Label example: one class shows its grade and class name; three classes show the
                // first one's names followed by "，等3个班". An empty result leaves the label
                // unchanged but still replaces the list.
                if (clazzList.size() == 1) {
                    itemClazz.setRightText(clazzList.get(0).getGradeName() + clazzList.get(0).getClassName());
                } else if (clazzList.size() > 1) {
                    itemClazz.setRightText(clazzList.get(0).getGradeName() + clazzList.get(0).getClassName() + "，等" + clazzList.size() + "个班");
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                courseList = data.getParcelableArrayListExtra("courseList");
                // The label is filled only for exactly one course, matching the one-course rule
                // checked before submitting.
                if (courseList.size() == 1) {
                    itemCourse.setRightText(courseList.get(0).getCourseName() == null ?
                            "" : courseList.get(0).getCourseName());
                }
            }
        }
    }

    /**
     * Resets the count and the collected results, then requires non-blank text before anything is
     * uploaded. With no attachments it posts directly; otherwise it starts the needed upload
     * loops, and handler message 1 sends the final post when the count is reached.
     */
    private void pushHomeWork() {
        //重置已上传文件的计数
        fileNum = 0;
        if (pushFileList != null) {
            pushFileList.clear();
        }

        if (edHomeWork.getText().toString().trim().isEmpty()) {
            T.showThort(esContext, "请填写作业内容");
        } else {
            isPushing = true;
            showLoading("正在提交作业...");
            if (audioList.size() == 0 && imageOrVideoList.size() == 0) {
                //不需要上传图片或者文件，直接发布作业
                finalPushHomeWork();
            } else if (audioList.size() > 0 && imageOrVideoList.size() == 0) {
                //只有语音，先上传语音
                pushAudio();
            } else if (audioList.size() == 0 && imageOrVideoList.size() > 0) {
                //只有图片或者视频，先上传图片或者视频
                pushImageOrVideo();
            } else if (audioList.size() > 0 && imageOrVideoList.size() > 0) {
                //图片，视频，语言全部都有，先上传图片和视频，再上传语音
                pushImageOrVideo();
                // Both loops only enqueue requests, so image, video and voice uploads run at the
                // same time, and the shared counter finishes them in whatever order they answer.
                pushAudio();
            }
        }
    }

    /**
     * 上传图片和视频
     */
    private void pushImageOrVideo() {
        for (MediaDataBean dataBean : imageOrVideoList) {
            if (dataBean != null) {
                String mediaPath = dataBean.getMediaPath();
                try {
                    File audioFile = new File(mediaPath);
                    PostRequest<HomeWorkPushFileBean> request = OkGo.<HomeWorkPushFileBean>post(HttpContent.getInstance().HTTP_HOMEWORK_PUSH_FILE()).tag(this);
                    request.params("accessToken", accessToken);
                    request.params("uploadFile", audioFile);
                    request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                        @Override
                        public void onSuccess(Response<HomeWorkPushFileBean> response) {
                            HomeWorkPushFileBean body = response.body();
                            if (body != null && body.getCode() == 1) {
                                fileNum++;
                                HomeWorkPushFileBean.ResultEntity result = body.getResult();
                                if (dataBean.getType() == 0) {
                                    // The result object comes from the server response and is
                                    // changed in place; its type later becomes the "type" field of
                                    // each workfiles entry.
                                    result.setType(1);
                                } else {
                                    result.setType(4);
                                }
                                pushFileList.add(body);
                                handler.sendEmptyMessage(1);
                            } else {
                                isPushing = false;
                                disMissLoading();
                                T.showThort(esContext, "上传图片或视频失败");
                            }
                        }

                        @Override
                        public void onError(Response<HomeWorkPushFileBean> response) {
                            super.onError(response);
                            isPushing = false;
                            disMissLoading();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传语音
     */
    private void pushAudio() {
        int i = 1;
        for (AudioBean audioBean : audioList) {
            if (audioBean != null) {
                String fileUrl = audioBean.getFileUrl();
                try {
                    File audioFile = new File(fileUrl);
                    PostRequest<HomeWorkPushFileBean> request = OkGo.<HomeWorkPushFileBean>post(HttpContent.getInstance().HTTP_HOMEWORK_PUSH_FILE()).tag(this);
                    request.params("accessToken", accessToken);
                    request.params("uploadFile", audioFile);
                    request.params("sort", i);
                    request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                        @Override
                        public void onSuccess(Response<HomeWorkPushFileBean> response) {
                            HomeWorkPushFileBean body = response.body();
                            if (body != null && body.getCode() == 1) {
                                fileNum++;
                                HomeWorkPushFileBean.ResultEntity result = body.getResult();
                                result.setType(3);
                                pushFileList.add(body);
                                handler.sendEmptyMessage(1);
                            } else {
                                T.showThort(esContext, "上传语音失败");
                                isPushing = false;
                                disMissLoading();
                            }
                        }

                        @Override
                        public void onError(Response<HomeWorkPushFileBean> response) {
                            super.onError(response);
                            isPushing = false;
                            disMissLoading();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
        }
    }

    /**
     * Created on the main thread, so timer ticks and upload callbacks both end up updating views
     * and shared state there. Message 0 is a one-second recording tick; message 1 means one more
     * upload succeeded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    // The tag holds elapsed seconds as a Long, reset to 0 when recording starts.
                    // For example, the tick that moves it from 59 to 60 confirms the clip
                    // automatically, capping a clip at one minute.
                    long i1 = (Long) audioTxt.getTag() + 1;
                    audioTxt.setTag(i1);
                    audioTxt.setText(ESDateUtil.timeStr(i1));
                    if (i1 == 60) {
                        confirmYuYin();
                    }
                    break;

                case 1:
                    L.i("文件数==", fileNum + "\n照片视频数==" + imageOrVideoList.size() + "\n语音数==" + audioList.size());
                    // Example: two images and one clip give a target of 3; the third successful
                    // response makes fileNum 3 and triggers the final post.
                    if (fileNum == (imageOrVideoList.size() + audioList.size())) {
                        //所有任务执行完毕
                        //发布作业
                        finalPushHomeWork();
                    }
                    break;
            }
        }
    };

    private void startVideo(int position) {
        ESPlayerVideoActivity.start(esContext, imageOrVideoList.get(position).getMediaPath());
    }

    /**
     * Opens the multi-select picker limited to the free slots; for example, with 15 items already
     * listed, at most 3 more can be picked. Camera and video are allowed, and images are cropped
     * square to 300×300. The result returns through onActivityResult with PHOTOS_RESULT_CODE.
     */
    private void addPhotos() {
        ImagePicker build = new ImagePicker.Builder()
                // 设置选择本地文件类型
                .pickType(ImagePickType.MUTIL)
                // 设置选择最大数量
                .maxNum(MAXPHOTOVIDEO - imageOrVideoList.size())
                // 是否显示摄像头
                .needCamera(true)
                // 缓存目录
                .cachePath(cachePath)
                // 是否需要裁剪
                .doCrop(1, 1, 300, 300)
                // 图片加载器
                .displayer(new GlideImagePickerDisplayer())
                .needVideo(true)
                .build();
        // 启动
        build.start(esContext, PHOTOS_REQUEST_CODE, PHOTOS_RESULT_CODE);
    }

    /**
     * Toggles playback of one clip using the bean's prepared flag (isPre) and playing flag
     * (isPlay). Without a player, one is created and started once it is prepared. A playing clip
     * is paused and rewound. Otherwise any other playing clip is stopped first, so one clip plays
     * at a time, and this one starts now if prepared or after an async prepare.
     */
    private void clickAudio(final ImageView imageView, int position) {
        if (position >= 0 && position < audioList.size()) {
            final AudioBean audioBean = audioList.get(position);
            final MediaPlayer mediaPlayer = audioBean.getMediaPlayer();
            boolean pre = audioBean.isPre();
            boolean play = audioBean.isPlay();
            if (mediaPlayer == null) {
                final MediaPlayer media = new MediaPlayer();
                try {
                    media.setDataSource(audioBean.getFileUrl());
                    audioBean.setMediaPlayer(media);
                    media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer arg0) {
                            media.start();
                            audioBean.setPre(true);
                            audioBean.setPlay(true);
                        }
                    });
                    media.prepareAsync();
                } catch (IOException e) {
                    audioBean.setPre(false);
                    Log.v("AUDIOHTTPPLAYER", e.getMessage());
                }
            } else {
                // Pausing and rewinding keeps the player prepared, so the next tap can start it
                // straight away through the pre branch.
                if (play && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    audioBean.setPlay(false);
                    audioBean.setPre(true);
                    stopAnimation(imageView);
                } else {
                    for (AudioBean work : audioList) {
                        if (work.getMediaPlayer() != null && work.isPre() && work.getMediaPlayer().isPlaying()) {
                            work.getMediaPlayer().pause();
                            work.getMediaPlayer().seekTo(0);
                            work.setPlay(false);
                        }
                    }
                    if (pre) {
                        mediaPlayer.start();
                        startAnimation(imageView);
                        audioBean.setPlay(true);
                    } else {
                        mediaPlayer.prepareAsync();
                    }
                    // Listeners are attached on every start so the animation follows the row that
                    // was tapped most recently.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            startAnimation(imageView);
                            audioBean.setPre(true);
                            audioBean.setPlay(true);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // After stop() a MediaPlayer must be prepared again before start,
                            // which is why the prepared flag is cleared here and the next tap goes
                            // through prepareAsync.
                            mediaPlayer.stop();
                            audioBean.setPlay(false);
                            audioBean.setPre(false);
                            stopAnimation(imageView);
                        }
                    });
                }

            }
        }
    }

    /**
     * Turns the finished recording into a list entry. The panel is hidden first, and that resets
     * the button to state 1, which stops and releases the recorder. The file is therefore closed
     * before a player is pointed at it, and the elapsed seconds in the tag become the clip length.
     */
    private void confirmYuYin() {
        hideAudioInputBottom();
        String filePath = AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr";
        long fileLength = (long) audioTxt.getTag();
        //准备播放录音
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioBean audioBean = new AudioBean();
        audioBean.setMediaPlayer(mp);
        audioBean.setPre(true);
        audioBean.setAudioLength(fileLength);
        audioBean.setFileUrl(filePath);
        audioList.add(audioBean);
        yuyinAdapter.notifyDataSetChanged();
        // Reaching exactly the cap disables the voice button and switches its icon.
        if (audioList.size() == MAX_AUDIO_NUM) {
            //执行UI    不让再添加了
            isCanAddAudio = false;
            ivYuYin.setImageResource(R.drawable.icon_hw_yuyin_true);
        }
    }

    /**
     * Always ends in button state 1, so closing the panel by any route also discards an
     * unconfirmed recording setup and renews the Timer.
     */
    private void hideAudioInputBottom() {
        hideAudioInputBtn();
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
        inputAudio.setVisibility(View.GONE);
        changeAudioBtnState(1);
    }

    /**
     * The drawable set here is the animation itself. The field keeps only the latest one, so
     * stopAnimation stops the animation most recently started.
     */
    private void startAnimation(ImageView imageView) {//开启动画演示
        imageView.setImageResource(R.drawable.animation_yuyin_push);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stopping is guarded so a missing or finished animation does not throw, and the row icon is
     * reset in every case.
     */
    private void stopAnimation(ImageView imageView) {//停止动画
        try {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageResource(R.drawable.icon_yuyin_hui_3);
    }

    /**
     * state  1 正常    2录音中      3 停止录音
     */
    private void audioChange(int state) {
        audio_btn.setTag(state);

        if (state == 1) {
            hideAudioInputBtn();
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_nomal);
            audioTxt.setText("点击录音");
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // A fresh Timer is required because a cancelled one rejects new tasks.
            mTimer = new Timer();
        } else if (state == 2) {//录音开始
            hideAudioInputBtn();
            if (!PermissionUtils.verifyStoragePermissionsAll(esContext)) {
                T.showThort(esContext, "请添加内存读写权限");
            } else {
                lineLeft.setVisibility(View.VISIBLE);
                lineRight.setVisibility(View.VISIBLE);
                audio_btn.setImageResource(R.mipmap.ico_homework_audio_start);
                audioTxt.setText("00:00");
                audioTxt.setTag(0L);
                try {
                    currentAudioFileName = "homework_voice_" + DateUtil.getNowDate2();
                    File mFile;
                    File file = new File(AppContent.FILE_TEMP_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    mFile = new File(file, currentAudioFileName + ".mp3");//创建临时文件
                    mFile.createNewFile();

                    // 创建MP3录音文件
                    mRecorder = new MP3Recorder(mFile);
                    mRecorder.start();
                    //计时开始
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the Timer thread and only posts a tick while the
                            // button is still in state 2.
                            if ((Integer.parseInt(audio_btn.getTag().toString()) == 2)) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    };
                    //每隔1毫秒发送一次
                    mTimer.schedule(mTimerTask, 0, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (state == 3) {//停止录音
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_stop);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            showAudioInputBtn();
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
            mTimer.cancel();
        }
    }

    /**
     * Central record-button state machine, used by the panel, confirm, cancel and the 60-second
     * limit. State 1 restores the idle UI, releases any recorder and renews the Timer. State 2
     * starts recording to a timestamped .amr file and schedules one tick per second. State 3 stops
     * the recorder and the Timer and shows the confirm and cancel row.
     */
    private void changeAudioBtnState(int state) {
        audioState = state;
        audio_btn.setTag(state);

        if (state == 1) {//还原状态
            hideAudioInputBtn();
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_nomal);
            audioTxt.setText("点击录音");
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stopped right after starting, so the exception is caught and release
            // still runs.
            if (recorder != null) {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
        } else if (state == 2) {//录音开始
            hideAudioInputBtn();
            // Without storage permission, nothing is recorded and the timer is not scheduled; the
            // button returns to state 1.
            if (PermissionUtils.verifyStoragePermissionsAll(esContext)) {
                lineLeft.setVisibility(View.VISIBLE);
                lineRight.setVisibility(View.VISIBLE);
                audio_btn.setImageResource(R.mipmap.ico_homework_audio_start);
                audioTxt.setText("00:00");
                audioTxt.setTag(0L);
                try {
                    currentAudioFileName = "homework_voice_" + DateUtil.getNowDate2();
                    File mFile;
                    File file = new File(AppContent.FILE_TEMP_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    mFile = new File(file, currentAudioFileName + ".amr");//创建临时文件
                    mFile.createNewFile();

                    // MediaRecorder needs this order: source, then output format, then encoder and
                    // output file, then prepare, then start. Changing it throws
                    // IllegalStateException.
                    recorder = new MediaRecorder();//新建录音机对象
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置音频源为话筒
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置音频输出格式
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置音频编码格式
                    recorder.setOutputFile(AppContent.FILE_TEMP_PATH +
                            currentAudioFileName + ".amr");//设置录音输出文件
                    recorder.prepare();
                    recorder.start();//开始录音
                    //计时开始
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if ((Integer.parseInt(audio_btn.getTag().toString()) == 2)) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    };
                    //每隔1秒发送一次
                    mTimer.schedule(mTimerTask, 0, 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If setup fails, the half-built recorder is released and the button is put
                    // back to idle, so no timer runs for a recording that never started.
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                    changeAudioBtnState(1);
                }
            } else {
                changeAudioBtnState(1);
            }

        } else if (state == 3) {//停止录音
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_stop);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            showAudioInputBtn();
            // 没有权限或录音未能开始时没有录音机
            if (recorder != null) {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
            }
            // Cancelling the Timer stops the ticks, so the tag keeps the final elapsed seconds for
            // confirmYuYin to read.
            mTimer.cancel();
        }
    }

    /**
     * 显示发布语音区域
     */
    private void showAudioInputBtn() {
        llInputBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) rlAudioBottm.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 180);
        rlAudioBottm.setLayoutParams(lp);
    }

    /**
     * 隐藏发布语音区域
     */
    private void hideAudioInputBtn() {
        llInputBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) rlAudioBottm.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 140);
        rlAudioBottm.setLayoutParams(lp);
    }

    /**
     * 所有文件都上传成功
     */
    private void finalPushHomeWork() {
        //给上传文件排序
        Collections.sort(pushFileList, new Comparator<HomeWorkPushFileBean>() {
            @Override
            public int compare(HomeWorkPushFileBean o1, HomeWorkPushFileBean o2) {
                // Ascending order; for example, results with sort 2 and 1 end up as 1 then 2.
                int i = o1.getResult().getSort() - o2.getResult().getSort();
                if (i == 0) {
                    return 0;
                }
                return i;
            }
        });

        JSONArray jsonArray = new JSONArray();
        int i = 0;
        for (HomeWorkPushFileBean bean : pushFileList) {
            String iconUrl = bean.getResult().getIconUrl();
            String fileName = bean.getResult().getFileName();
            bean.getResult().getSort();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fileUrl", bean.getResult().getFileUrl());
                jsonObject.put("type", bean.getResult().getType());
                if (iconUrl != null) {
                    jsonObject.put("iconUrl", iconUrl);
                }
                if (fileName != null) {
                    jsonObject.put("fileName", fileName);
                }
                jsonArray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        String fileJson = jsonArray.toString();
        L.i("上传文件成功==", fileJson);

        if (courseList == null || courseList.size() != 1) {
            T.showThort(esContext, "请选择科目");
        } else if (clazzList == null || clazzList.size() == 0) {
            T.showThort(esContext, "请选择发布班级");
        } else {
            // Builds the id list in selection order; for example, class ids 12 and 15 become
            // "12,15". The first selected class is also sent as currentZoneId.
            if (sbZoneIds == null) {
                sbZoneIds = new StringBuffer();
            } else {
                sbZoneIds.setLength(0);
            }
            for (ClazzBean clazzBean : clazzList) {
                if (sbZoneIds.toString().isEmpty()) {
                    sbZoneIds.append(clazzBean.getClassId());
                } else {
                    sbZoneIds.append("," + clazzBean.getClassId());
                }
            }
            PostRequest<BaseHttpBean> request =
                    OkGo.<BaseHttpBean>post(HttpContent.getInstance().HTTP_HOMEWORK_PUSH_FINAL()).tag(this);
            request.params("accessToken", accessToken);
            request.params("content", edHomeWork.getText().toString().trim());
            request.params("workfiles", fileJson);
            request.params("zoneIds", sbZoneIds.toString());
            request.params("courseId", courseList.get(0).getCourseId());
            request.params("courseName", courseList.get(0).getCourseName());
            request.params("onlineCommit", isNeedOnLine ? 1 : 0);
            request.params("currentZoneId", clazzList.get(0).getClassId());
            if (workId != 0) {
                request.params("workId", workId);
            }
            // A response code of 1 counts as success, which returns RESULT_OK to the caller and
            // closes the screen. Any other answer shows the server message if there is one and
            // keeps the screen open for another try.
            request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                @Override
                public void onSuccess(Response<BaseHttpBean> response) {
                    disMissLoading();
                    isPushing = false;
                    if (response.body() != null && response.body().getCode() == 1) {
                        T.showThort(esContext, "作业发布成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        T.showThort(esContext, response.body() == null || response.body().getMessage() == null ? "作业发布失败" : response.body().getMessage());
                    }
                }

                @Override
                public void onError(Response<BaseHttpBean> response) {
                    super.onError(response);
                    isPushing = false;
                    disMissLoading();
                    T.showThort(esContext, "提交作业失败,请重新尝试");
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (audioList != null) {
            for (AudioBean audioBean : audioList) {
                if (audioBean != null && audioBean.getMediaPlayer() != null) {
                    audioBean.getMediaPlayer().release();
                }
            }
        }
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }

        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputAudio.getVisibility() == View.VISIBLE) {
                hideAudioInputBottom();
            } else {
                if (isPushing) {
                    disMissLoading();
                    OkGo.getInstance().cancelTag(this);
                    isPushing = false;
                } else {
                    showGiveUp("确定取消发布作业吗？", "确定", new BackListener() {
                        @Override
                        public void back() {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                }
            }
            handled = true;
        }
        return handled;
    }
}
