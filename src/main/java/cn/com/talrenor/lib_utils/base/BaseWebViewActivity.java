/*
 * Base activity that pairs a WebView page with a voice-recording panel built from
 * activity_base_activity. initView binds the views, keeps pull-to-refresh disabled, registers
 * clicks and puts the recorder into its idle state. The audio button steps through states kept in
 * audioState and mirrored in its tag: 1 idle, 2 recording with a one-second timer updating the
 * elapsed time, 3 stopped with the confirm row shown. Audio is recorded as AMR-NB into a
 * timestamped file under AppContent.FILE_TEMP_PATH. The activity also forwards lifecycle calls to
 * the WebView, syncs or clears cookies, and releases recorder, timer and WebView in onDestroy.
 */
package cn.com.talrenor.lib_utils.base;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.PermissionUtils;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.easeui.content.AppContent;
import com.laojiang.imagepickers.utils.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseWebViewActivity extends BaseActivity {

    private RelativeLayout inputAudio;
    public TextView audioTxt, audioConfirm;
    private TextView audioCancel;
    private ImageView lineLeft, lineRight, audio_btn;
    /**
     * 1 idle, 2 recording, 3 stopped; the same value is stored as audio_btn's tag so the timer
     * task can read it.
     */
    private int audioState;
    private MediaRecorder recorder;
    public View parentView;
    public ESMineTitleView titlebar;
    public ImageView ivBack;
    public ProgressBar webViewProgressBar;
    public WebView webview;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_activity;
    }

    private LinearLayout llInputBottom;
    private RelativeLayout rlAudioBottm;


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        parentView = findView(R.id.ll_parent);
        titlebar = (ESMineTitleView) findView(R.id.es_title_webview);
        webViewProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
        webview = (WebView) findView(R.id.webview);

        ivBack = titlebar.setHaveBack();


        inputAudio = (RelativeLayout) findView(R.id.inputAudio);
        rlAudioBottm = (RelativeLayout) findView(R.id.rl_audio_bottom);
        llInputBottom = (LinearLayout) findView(R.id.input_bottom);
        audioCancel = (TextView) findView(R.id.audioCancel);
        audioConfirm = (TextView) findView(R.id.audioConfirm);
        audioTxt = (TextView) findView(R.id.audioTxt);
        lineLeft = (ImageView) findView(R.id.lineLeft);
        lineRight = (ImageView) findView(R.id.lineRight);
        audio_btn = (ImageView) findView(R.id.audio_btn);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.sw_refresh);
        swipeRefresh.setEnabled(false);//刷新控件始终关闭
        swipeRefresh.setColorSchemeResources(R.color.refresh_webview_gongzi);

        addClick(inputAudio);
        addClick(ivBack);
        addClick(audioCancel);
        addClick(audioConfirm);


        addClick(audio_btn);


        // State 1 also creates mTimer, which state 2 needs to schedule its tick task.
        changeAudioBtnState(1);//默认

    }

    @Override
    protected void onClick(View v, int id) {
        // Views are matched by identity and the id is unused; clicks on ivBack, inputAudio and
        // audioConfirm reach this method but have no branch here.
        if (v.equals(audioCancel)) {
            hideAudioInputBottom();
        } else if (v.equals(audio_btn)) {
            // A tap in state 3 does nothing; only audioCancel, through hideAudioInputBottom,
            // returns to state 1.
            if (audioState == 1) {
                changeAudioBtnState(2);
            } else if (audioState == 2) {
                changeAudioBtnState(3);
            }
        }
    }

    public String currentAudioFileName;

    public void showInputAudio() {
        // The status bar is transparent while the panel is visible and white when it is hidden.
        if (inputAudio.getVisibility() == View.VISIBLE) {
            inputAudio.setVisibility(View.GONE);
            StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
        } else {
            StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.transparent));
            inputAudio.setVisibility(View.VISIBLE);
        }
    }

    public void hideAudioInputBottom() {
        hideAudioInputBtn();
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
        inputAudio.setVisibility(View.GONE);
        // Going back to state 1 stops any recording still running and replaces the timer.
        changeAudioBtnState(1);
    }

    private void changeAudioBtnState(int state) {
        audioState = state;
        // The tag holds an Integer that the timer task reads back with parseInt on its string
        // form.
        audio_btn.setTag(state);
        if (state == 1) {
            hideAudioInputBtn();
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_nomal);
            audioTxt.setText("点击录音");
            // Listeners are cleared before stop; stop throws RuntimeException when no audio was
            // captured, and catching it lets release still run.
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
            // A cancelled Timer cannot schedule again, so each return to idle makes a new one;
            // state 3 only cancels it, and state 2 depends on state 1 having run first.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
        } else if (state == 2) {
            hideAudioInputBtn();
            // Without permission nothing starts, yet audioState is already 2, so the next tap
            // moves to state 3 with a null recorder.
            if (PermissionUtils.verifyStoragePermissionsAll(esContext)) {
                lineLeft.setVisibility(View.VISIBLE);
                lineRight.setVisibility(View.VISIBLE);
                audio_btn.setImageResource(R.mipmap.ico_homework_audio_start);
                audioTxt.setText("00:00");
                // The tag holds elapsed seconds as a Long, which the handler increments on each
                // tick.
                audioTxt.setTag(0l);
                try {
                    // Two recordings started within the same getNowDate2 value share a name, and
                    // createNewFile leaves the existing file in place.
                    currentAudioFileName = "homework_voice_" + DateUtil.getNowDate2();
                    File file = new File(AppContent.FILE_TEMP_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File tempFile = new File(file, currentAudioFileName + ".amr");
                    //若该文件已存在，则该操作不起作用
                    tempFile.createNewFile();

                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    // The output path is built by concatenation, so it matches the file created
                    // above only when FILE_TEMP_PATH ends with a separator.
                    recorder.setOutputFile(AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr");
                    // MediaRecorder requires this order: source, format, encoder and output file
                    // before prepare, then start.
                    recorder.prepare();
                    recorder.start();
                    mTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // Runs on the Timer thread and stops posting as soon as the button's
                            // state is no longer 2.
                            if (Integer.parseInt(audio_btn.getTag().toString()) != 2) return;
                            handler.sendEmptyMessage(0);
                        }
                    };
                    // The first tick fires at once, so the counter reads 1 at start and 6 after
                    // five seconds, one ahead of whole elapsed seconds.
                    mTimer.schedule(mTimerTask, 0, 1000);

                } catch (IOException e) {
                    e.printStackTrace();
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                    changeAudioBtnState(1);
                }
            }

        } else if (state == 3) {
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_stop);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            showAudioInputBtn();
            // 未获得权限时没有创建录音器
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
            // Cancelled but not nulled; the next recording gets a fresh timer only by passing
            // through state 1.
            mTimer.cancel();
        }
    }

    private void showAudioInputBtn() {
        llInputBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottm.getLayoutParams();
        // The bottom panel is 180 dp tall with the confirm row shown and 140 dp without it.
        lp.height = DensityUtil.dip2px(esContext, 180);
        rlAudioBottm.setLayoutParams(lp);
    }

    private void hideAudioInputBtn() {
        llInputBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottm.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 140);
        rlAudioBottm.setLayoutParams(lp);
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Created with the activity, so the Timer's ticks are turned into audioTxt updates on that
     * thread rather than on the Timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    long time = (long) audioTxt.getTag() + 1;
                    audioTxt.setTag(time);
                    audioTxt.setText(ESDateUtil.timeStr(time));
                    break;
            }
        }

        ;
    };

    /**
     * 同步一下cookie
     */
    public void synCookies(Context context, String url, String cookie) {
        try {
            // createInstance must precede CookieSyncManager.getInstance, which throws otherwise;
            // sync then pushes the cookie to storage, and any failure is only printed.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除cookie
     */
    public static void removeCookie(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Removes every cookie held by the WebView cookie store, not just those of one site.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released without stop, so a recording still running at destroy is discarded rather than
        // finalised.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (webview != null) {
            webview.destroy();
        }
    }

}
