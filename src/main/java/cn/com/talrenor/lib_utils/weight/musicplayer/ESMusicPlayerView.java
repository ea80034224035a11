/*
 * A compound view that plays one audio URL with its own MediaPlayer and shows the name, author,
 * avatar, a seek bar, the time and an optional forwarded-message caption. Playback starts only on
 * demand. Tapping the init image shows a spinner, sets the data source, prepares the player
 * asynchronously and registers the view with MusicPlayerManage, which is asked to reset its player
 * first. onPrepared reveals the play/pause button, sets the seek bar maximum to the duration in
 * milliseconds, and starts playback together with a Timer. Every 10 ms the Timer has a main-thread
 * Handler copy getCurrentPosition into the bar and the time text. Dragging the bar sets isChanging
 * to suppress those updates, and releasing it seeks. setMusicPath must be called before the init
 * image is tapped. reset returns the player to idle for reuse, while onDestory also releases it.
 */
package cn.com.talrenor.lib_utils.weight.musicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.library.mediaplay.utils.TimeUtils;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.MusicPlayerManage;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ESMusic播放器
 * MediaPlayer可能会出现异常
 */
public class ESMusicPlayerView extends RelativeLayout implements MediaPlayer.OnPreparedListener {
    /**
     * One player per view, created with the view; reset and onDestory act on this same instance.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private TextView tvTranspondContent;//转发内容
    private ImageView ivLeftHead;//左边头像
    private ImageView ivControlButton;//播放按钮
    private TextView tvMusicName;//ESMusic名称
    private TextView tvMusicAuthor;//作者
    private TextView tvMusicTime;//ESMusic时长
    private SeekBar seekBar;//进度条
    private ImageView ivPlayerInit;//初始化播放
    private ProgressBar progressbar;//加载的进度条

    /**
     * Duration in whole seconds, used by the mm:ss formatting and refreshTimepos; the seek bar
     * itself is sized in milliseconds.
     */
    private int totalTime;

    /**
     * Used by refreshTimepos to post updates back to the thread that created the view.
     */
    private Handler hangler = new Handler();
    /**
     * True while playback has started and not been paused or completed; the play/pause button and
     * refreshTimepos both read it.
     */
    private boolean playState =false;

    private Context context;

    /**
     * Set while the user drags the bar, so timer ticks do not move the thumb under the finger.
     */
    private boolean isChanging;
    private boolean isStop;//记录是否是停止


    /**
     * 多线程计时器
     */
    private Timer timerPlayer;
    private TimerTask playerTask;

    private String urlPath;//URL地址



    public ESMusicPlayerView(Context context) {
        super(context);
        init(context,null);
    }

    public ESMusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;

        View mainView = LayoutInflater.from(context).inflate(R.layout.music_layout_main_view,null);
        tvTranspondContent = (TextView) mainView.findViewById(R.id.tv_transpond_content);//转发或者回复
        ivLeftHead = (ImageView) mainView.findViewById(R.id.iv_left_music_head);//左边头像
        ivControlButton = (ImageView) mainView.findViewById(R.id.iv_play_control_button);//播放暂停按钮
        tvMusicName = (TextView) mainView.findViewById(R.id.tv_music_name);//ESMusic的名称
        tvMusicAuthor = (TextView) mainView.findViewById(R.id.tv_music_author);//ESMusic的作者
        tvMusicTime = (TextView) mainView.findViewById(R.id.tv_music_time);//ESMusic的时长
        seekBar = (SeekBar) mainView.findViewById(R.id.seekBar);//进度条
        ivPlayerInit = (ImageView) mainView.findViewById(R.id.iv_play_init_mediaplay);//初始化
        progressbar = (ProgressBar) mainView.findViewById(R.id.progress_bar_music);//加载进度图片

        seekBar.setOnSeekBarChangeListener(new ESSeekBarListener());
        // The bar stays unfocusable until onPrepared enables it.
        seekBar.setFocusable(false);//默认是不可以拖到的
        // The play/pause button stays hidden until preparation finishes; the init image stands in
        // for it.
        ivControlButton.setVisibility(View.GONE);

        ivPlayerInit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initMediaPlayer();
            }
        });
        addView(mainView);

    }

    public void setLeftHead(String head){
        GlideUtls.glideSetDefaultHead(context,head,ivLeftHead,R.mipmap.icon_music_default);
    }

    public void setTvMusicName(String name){
        tvMusicName.setText(name);
    }
    public void setTvMusicAuthor(String author){
        tvMusicAuthor.setText(author);
    }

    private void initMediaPlayer(){
        MusicPlayerManage.getInstance().resetMediaPlayer();

        progressbar.setVisibility(View.VISIBLE);
        ivPlayerInit.setVisibility(View.GONE);
        try {
            // setDataSource throws on a bad path or when the player is not idle, for example on a
            // second tap without reset; the catch restores the init image and skips registration.
            mediaPlayer.setDataSource(urlPath);
            // Preparation runs in the background, and onPrepared is called later once it finishes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the timer is stopped and playState cleared, so the next tap on
                    // the button starts playback again.
                    if (timerPlayer!=null){
                        timerPlayer.cancel();
                    }
                    playState = false;
                    ivControlButton.setImageResource(R.mipmap.app_start_player);//播放状态
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            ivPlayerInit.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only when setDataSource and prepareAsync did not throw; a failure returns before
        // the view is registered.
        MusicPlayerManage.getInstance().addMediaPlayer(urlPath,this);
    }

    public String getMusicPath(){
        return urlPath;
    }

    public void setMusicPath(String urlPath){
        this.urlPath = urlPath;
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    /**
     * Runs when asynchronous preparation completes: it hides the spinner and the init image, shows
     * the control, and starts playing at once.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        seekBar.setFocusable(true);
        progressbar.setVisibility(View.GONE);
        ivPlayerInit.setVisibility(View.GONE);

        ivControlButton.setVisibility(View.VISIBLE);

        setTotalTime();
        // The click listener is attached only now, so the button cannot act on a player that is
        // not prepared.
        ivControlButton.setOnClickListener(new MusicOnClickListener());
        setPlayMusic();
    }


    /**
     * 设置总时间
     */
    public void setTotalTime(){
        /**
         *   获得总时间，初始化SeekBar的最大值
         */
        totalTime = mediaPlayer.getDuration() / 1000;

        // Formats seconds as mm:ss digit by digit; for example, 125 s gives "0"+"2"+":"+"0"+"5" =
        // "02:05". More than 99 minutes produces three minute digits.
        String s = String.valueOf(totalTime / 60 / 10) + String.valueOf(totalTime / 60 % 10) + ":" + String.valueOf(totalTime % 60 / 10) + String.valueOf(totalTime % 60 % 10);

        seekBar.setProgress(0);
        // The maximum is in milliseconds to match getCurrentPosition, which the Handler writes
        // into the progress.
        seekBar.setMax(mediaPlayer.getDuration());
    }
    /**
     * 开始播放
     */
    public void setPlayMusic(){
        // The guard makes repeated calls harmless while the player is already playing.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playState = true;
            // A new Timer is created on every start, because pausing cancels the previous one and
            // a cancelled java.util.Timer cannot take new tasks.
            startTimer();
            ivControlButton.setImageResource(R.mipmap.app_pause_player);//暂停状态
        }
    }

    /**
     * 暂停播放
     */
    public void setPauseMusic(){
        if (mediaPlayer.isPlaying()){
            // The timer is cancelled before pausing, so the progress freezes at the paused
            // position.
            if (timerPlayer!=null){
                timerPlayer.cancel();
            }
            mediaPlayer.pause();
            playState = false;
            ivControlButton.setImageResource(R.mipmap.app_start_player);//播放状态
        }
    }
    /**
     * 进度条播放状态
     */
    private void refreshTimepos(){
        // A background loop that wakes once a second and posts updateTimepos to the main thread.
        // It stops when playState clears or the progress reaches totalTime - 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (playState && seekBar.getProgress() < totalTime -1){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hangler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateTimepos();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * 更新进度和时间显示
     */
    public void updateTimepos(){
        // Treats the progress as seconds. With totalTime 200, a progress of 198 becomes 199, which
        // is at least 199, so it wraps to 0 and clears playState, which ends refreshTimepos.
        int timepos = seekBar.getProgress() + 1;
        /**
         * 判断是否播放完毕
         */
        if (timepos >= totalTime - 1){
            timepos =0;
            playState = false;
        }
        seekBar.setProgress(timepos);

        // Same mm:ss formatting as setTotalTime; for example, 65 gives "01:05".
        String pos = String.valueOf(timepos / 60 / 10) + String.valueOf(timepos / 60 % 10) + ":" + String.valueOf(timepos % 60 / 10) + String.valueOf(timepos % 60 % 10);
        tvMusicTime.setText(pos);
    }

    /**
     * 开始计时
     */
    private void startTimer(){
        timerPlayer = new Timer();
        playerTask = new TimerTask() {
            @Override
            public void run() {
                // 拖动进度条时不更新UI
                if (!isChanging) {
                    // The TimerTask runs on the Timer's own thread, so it only sends a message;
                    // handler touches the views on its thread.
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // No initial delay, then one tick every 10 ms until the timer is cancelled.
        timerPlayer.schedule(playerTask, 0, 10);

    }

    /**
     * 隐藏或显示转发内容
     * @param isGone 是否隐藏
     */
    public void setGoneTranspond(boolean isGone){
        if (isGone){
            tvTranspondContent.setVisibility(GONE);
        }else{
            tvTranspondContent.setVisibility(VISIBLE);
        }
    }


    /**
     * Builds the text "zoneName：textOne". The zone name part is colored and clickable and calls
     * the listener with the zone id, company id and name. A null textOne is treated as empty.
     */
    public void setTranSpondText(ESCircleMessageContentBean bean, CircleTranspondInfoOnlickListener listener){
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        // The separator is one character, so the body span starts at the name length + 1. For
        // example, name "Abc" and text "hi" give spans 0..3 and 4..6.
        sb.append("：");
        String textOne = bean.getTextOne() == null ? "" : bean.getTextOne();
        sb.append(textOne);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId()+"",bean.getCompanyId()+"",bean.getZoneName(),listener);
        myURLSpan.setColorId(R.color.title_comm_text);//设置主题颜色
        style.setSpan(myURLSpan,0
                ,bean.getZoneName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //正文
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        style.setSpan(myURLSpanContent,bean.getZoneName().length()+1
                ,(bean.getZoneName().length()+1+textOne.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        GifTextViewUtils.setContent(context,style,tvTranspondContent,sb.toString());
        tvTranspondContent.setText(style);
        // LinkMovementMethod is required for taps to reach ClickableSpan.onClick.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int position = mediaPlayer
                        .getCurrentPosition();
                int mMax = mediaPlayer.getDuration();
                int sMax = seekBar.getMax();
                if (position!=1166890300) {
                    //TODO mediaPlayer.getCurrentPosition()     会抛出异常
                    seekBar.setProgress(position);
                    // getDuration returns -1 when no duration is available, in which case the time
                    // shows zeros.
                    if (mMax < 0) {
                        tvMusicTime
                                .setText("00:00/00:00");
                    } else {
                        tvMusicTime
                                .setText(TimeUtils
                                        .getTime(position / 1000)
                                        + "/"
                                        + TimeUtils.getTime(mMax / 1000));
                    }
                } else {
                    seekBar.setProgress(0);
                    tvMusicTime.setText("00:00/00:00");
                }
            } catch (IllegalStateException e) {
                // The player methods throw IllegalStateException once it has been reset or
                // released; a late tick is logged and dropped.
                e.printStackTrace();
                Log.i("异常出现了===","时间任务--"+e.getMessage());
            }
        }
    };

    /**
     * 释放资源
     */
    public void onDestory(){
        // The timer is cancelled first, so no further tick queries the player while it is being
        // torn down.
        if (timerPlayer !=null){
            timerPlayer.cancel();
        }
        playState =false;//记录播放状态

        seekBar.setFocusable(false);
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.seekTo(0);// 将ESMusic放到原位置
        }

        ivPlayerInit.setVisibility(VISIBLE);
        progressbar.setVisibility(GONE);
        ivControlButton.setVisibility(GONE);
        mediaPlayer.reset();
        // After release this player cannot be used again; reset is the path that keeps the view
        // reusable.
        mediaPlayer.release();
    }

    /**
     * Returns the player to idle so the init image can set a data source again, and clears the bar
     * and time text.
     */
    public void reset(){
        if (timerPlayer !=null){
            timerPlayer.cancel();
        }
        playState =false;//记录播放状态


        ivPlayerInit.setVisibility(VISIBLE);
        progressbar.setVisibility(GONE);
        ivControlButton.setVisibility(GONE);
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.seekTo(0);// 将ESMusic放到原位置
        }
        // Puts the player back in the idle state that setDataSource in initMediaPlayer requires.
        mediaPlayer.reset();
        seekBar.setProgress(0);
        tvMusicTime.setText("00:00/00:00");
    }








    /**
     * 播放
     */
    private class MusicOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles on playState rather than isPlaying, so after completion, when playState is
            // false, a tap starts playback again.
            if (playState){
                setPauseMusic();
            }else{
                setPlayMusic();
            }
        }
    }
    /**
     * 拖动条监听
     */
    private class ESSeekBarListener implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Suppresses the timer-driven progress updates until the drag ends.
            isChanging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The progress is already in milliseconds, because the maximum is the duration, so it
            // goes straight to seekTo.
            mediaPlayer.seekTo(seekBar.getProgress());
            isChanging = false;
        }
    }

    /**
     * 点击用户信息详情
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String userId;
        private String name;
        private CircleTranspondInfoOnlickListener listener;
        /**
         * -1 means the paint keeps its default color.
         */
        private int colorId =-1;
        private String  companyId;//用户信息

        /**
         * Used for the body span; with no listener, taps do nothing, but the text still gets the
         * 14 sp size and no underline.
         */
        public TextViewURLSpan(){

        }

        public TextViewURLSpan(String userId, String companyId,String name, CircleTranspondInfoOnlickListener listener){
            this.userId = userId;
            this.name = name;
            this.listener = listener;
            this.companyId = companyId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (colorId!=-1){
                ds.setColor(context.getResources().getColor(colorId));//设置主题
            }

            // A fixed 14 sp that overrides the TextView size for the spanned text.
            ds.setTextSize(DensityUtil.sp2px(context, 14));
            ds.setUnderlineText(false);//关闭下划线
        }

        @Override
        public void onClick(View widget) {
            // 正文部分的span没有监听
            if (listener != null) {
                // The ids arrive as strings, built in setTranSpondText by appending "" to the bean
                // values.
                listener.onTranspondInfo(userId,companyId,name);
            }
        }
    }


}
