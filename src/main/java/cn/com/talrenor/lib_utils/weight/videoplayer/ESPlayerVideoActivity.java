/*
 * Full-screen activity that plays one video whose path arrives as an intent extra. start builds
 * the intent, beforSetContentView reads the path, initView finds the MediaPlayerView, and initData
 * hands it a one-item list plus error and network listeners. Pause, resume and destroy are
 * forwarded to the player, and the system bars are hidden again when focus returns and on
 * rotation.
 */
package cn.com.talrenor.lib_utils.weight.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.mediaplay.MediaPlayerView;
import cn.com.talrenor.lib_utils.library.mediaplay.VideoResourceBean;
import cn.com.talrenor.lib_utils.library.mediaplay.listener.NetWorkInfoStateListener;
import cn.com.talrenor.lib_utils.library.mediaplay.listener.PlayerErrorCallBack;

import java.util.ArrayList;
import java.util.List;

public class ESPlayerVideoActivity extends BaseActivity implements NetWorkInfoStateListener {


    private MediaPlayerView mediaPlayerView;
    private String videopath;

    /**
     * Stores the path under the "videopath" key, which beforSetContentView reads back.
     */
    public static void start(Context context,String videopath) {
        Intent starter = new Intent(context, ESPlayerVideoActivity.class);
        starter.putExtra("videopath",videopath);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Kept for initData, which wraps it for the player.
        videopath = getIntent().getStringExtra("videopath");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.video_player_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        hindSystemUI();
        mediaPlayerView = findView(R.id.mediaplayer);
    }

    @Override
    protected void initData() {
        // The player takes a list, so the single path is wrapped in one VideoResourceBean.
        List<VideoResourceBean> videoResourceBeen=new ArrayList<>();
        videoResourceBeen.add(new VideoResourceBean(videopath,false));
        mediaPlayerView.setUrl(videoResourceBeen);
        mediaPlayerView.setErrorListener(new PlayerErrorCallBack() {
            @Override
            public void playErrorInfo(String url, String error_str) {
                // Playback errors show as a short toast with the failing URL on the first line and
                // the message on the second.
                Toast.makeText(ESPlayerVideoActivity.this,url+"\n"+error_str,Toast.LENGTH_SHORT).show();
            }
        });
        mediaPlayerView.setNetWorkInfoListener(this);
    }

    @Override
    protected void onClick(View v, int id) {

    }



    @Override
    public void callBackInternetInfo(String message, int NetWorkState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在这里释放播放器资源
        mediaPlayerView.onDestory();
    }

    @Override
    protected void onResume() {
        // The player is resumed before super.onResume, just as it is paused before super.onPause
        // below.
        mediaPlayerView.onResume();
        super.onResume();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus ) {
            // Re-applied on each focus gain: content lays out under both bars, both bars are
            // hidden, and IMMERSIVE_STICKY lets a swipe show them briefly before they hide again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    @Override
    protected void onPause() {
        mediaPlayerView.onPause();
        super.onPause();
    }


    /**
     * 旋转屏幕的时候
     * 清单中配置了 configChanges 时会走这个方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled, with system UI hidden in both; setVideoParams
        // gets true for landscape and false for portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hindSystemUI();
            mediaPlayerView.setVideoParams(mediaPlayerView.getMediaPlayer(),true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            hindSystemUI();
            mediaPlayerView.setVideoParams(mediaPlayerView.getMediaPlayer(),false);
        }
    }
}
