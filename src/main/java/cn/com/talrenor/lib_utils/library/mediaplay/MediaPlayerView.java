/*
 * A FrameLayout that stacks the video surface, a centered loading spinner and a bottom control
 * bar. play creates a fresh MediaPlayer for each video and prepares it asynchronously. When
 * preparation finishes, it resizes the surface, starts playback and shows the controls. A Runnable
 * on the main-thread handler refreshes the seek bar and time twice a second while playing, and
 * another Runnable hides the controls four seconds after they were last shown. The prepared flag
 * guards every player call that is invalid before preparation, and each completion either moves on
 * to the next video or leaves the controls shown.
 */
package cn.com.talrenor.lib_utils.library.mediaplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.library.mediaplay.listener.NetWorkInfoStateListener;
import cn.com.talrenor.lib_utils.library.mediaplay.listener.PlayerErrorCallBack;
import cn.com.talrenor.lib_utils.library.mediaplay.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A full video player: a surface showing the video, fitted to the view with its proportions
 * kept, a loading spinner while it prepares, and a control bar (play/pause, seek bar, time,
 * full-screen toggle) that a tap on the video shows or hides. setUrl plays the list of videos
 * one after the other. Errors go to the PlayerErrorCallBack, network changes to the
 * NetWorkInfoStateListener. The owning activity forwards onResume, onPause and onDestory.
 */
public class MediaPlayerView extends FrameLayout {

    /**
     * Passed to the network listener, together with a message, by reportNetwork.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private final SurfaceView surfaceView;
    private final ProgressBar loading;
    private final LinearLayout controlBar;
    private final TextView btnPlay;
    private final SeekBar seekBar;
    private final TextView tvTime;
    private final TextView btnFullScreen;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * The playlist copied in by setUrl. currentIndex is the entry being played and only moves
     * forward, on completion.
     */
    private final List<VideoResourceBean> videos = new ArrayList<VideoResourceBean>();
    private int currentIndex;
    /**
     * True from onPrepared until an error or a release. Seeking, starting and reading the position
     * are done only while it is set.
     */
    private boolean prepared;
    private boolean wasPlayingBeforePause;
    /**
     * Starts from the configuration at construction, and later follows the value passed to
     * setVideoParams. The full-screen button reads it to choose which orientation to request.
     */
    private boolean landscape;
    private PlayerErrorCallBack errorListener;
    private NetWorkInfoStateListener netWorkInfoListener;
    private BroadcastReceiver networkReceiver;
    /**
     * Bound to the main looper, so both Runnables touch the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sets the seek bar's maximum to the duration in milliseconds, so progress and seekTo use
     * milliseconds too. The text shows whole seconds. For example, 65,432 ms becomes 65 s. It
     * re-posts itself only while the player is playing, so pausing or finishing ends the loop.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                try {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    seekBar.setMax(Math.max(0, duration));
                    seekBar.setProgress(position);
                    tvTime.setText(TimeUtils.getTime(position / 1000) + "/" + TimeUtils.getTime(duration / 1000));
                    if (mediaPlayer.isPlaying()) {
                        handler.postDelayed(this, 500);
                    }
                } catch (IllegalStateException ignored) {
                }
            }
        }
    };

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controlBar.setVisibility(GONE);
        }
    };

    public MediaPlayerView(Context context) {
        this(context, null);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;

        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        // A half-transparent black (ARGB alpha 0x80), so the video shows through the bar.
        controlBar.setBackgroundColor(0x80000000);
        int pad = (int) (8 * density);
        controlBar.setPadding(pad, 0, pad, 0);
        btnPlay = barText(context, "▶");
        controlBar.addView(btnPlay);
        seekBar = new SeekBar(context);
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvTime = barText(context, "00:00/00:00");
        controlBar.addView(tvTime);
        btnFullScreen = barText(context, "全屏");
        controlBar.addView(btnFullScreen);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density), Gravity.BOTTOM));

        // The surface is created asynchronously, either before or after play runs. The holder is
        // stored so play can attach it, and it is attached here when the surface arrives later.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setDisplay(holder);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the player so it does not draw into a surface that no longer exists. It
                // is attached again when the surface is recreated.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setDisplay(null);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
        });
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlBar.getVisibility() == VISIBLE) {
                    controlBar.setVisibility(GONE);
                } else {
                    showControls();
                }
            }
        });
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before preparation, or after an error, are ignored.
                if (mediaPlayer == null || !prepared) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                // Also restarts the four-second hide timer, so the bar stays up after a tap.
                showControls();
            }
        });
        btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                if (activity != null) {
                    // Asks for the opposite of the current landscape flag. Any resizing after the
                    // rotation depends on setVideoParams being called again.
                    activity.setRequestedOrientation(landscape
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek. The updater's own setProgress calls report fromUser
                // as false.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the bar from hiding while the thumb is being dragged. onStopTrackingTouch
                // restarts the timer.
                handler.removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                showControls();
            }
        });
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static TextView barText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // The size is in scaled pixels, because setTextSize with no unit uses sp.
        tv.setTextSize(13);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. Returns null when none is found,
     * and full screen then does nothing.
     */
    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * Removing the pending hide before posting a new one keeps only one timer, measured from the
     * latest call.
     */
    private void showControls() {
        controlBar.setVisibility(VISIBLE);
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, 4000);
    }

    /** Plays the videos in order, starting with the first. */
    public void setUrl(List<VideoResourceBean> list) {
        // The list is copied, so later changes to the caller's list do not affect playback. A null
        // or empty list only clears the playlist and does not stop a player that is already
        // running.
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        currentIndex = 0;
        if (!videos.isEmpty()) {
            play(videos.get(0));
        }
    }

    public void setErrorListener(PlayerErrorCallBack errorListener) {
        this.errorListener = errorListener;
    }

    /** Reports the current network now and every change while the view lives. */
    public void setNetWorkInfoListener(NetWorkInfoStateListener listener) {
        // Reports the current network immediately. The receiver is registered once, on the first
        // non-null listener, and stays registered until onDestory. If the listener is set to null
        // later, reportNetwork simply returns.
        this.netWorkInfoListener = listener;
        reportNetwork();
        if (networkReceiver == null && listener != null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reportNetwork();
                }
            };
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void reportNetwork() {
        if (netWorkInfoListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as NETWORK_NONE. A connected
        // network that is not Wi-Fi is reported as mobile.
        if (info == null || !info.isConnected()) {
            netWorkInfoListener.callBackInternetInfo("网络未连接", NETWORK_NONE);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkInfoListener.callBackInternetInfo("当前为WiFi网络", NETWORK_WIFI);
        } else {
            netWorkInfoListener.callBackInternetInfo("当前为移动网络，请注意流量", NETWORK_MOBILE);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Releases any earlier player before building a new one, so only one player exists at a time.
     * prepareAsync returns at once, and onPrepared then starts playback. The video is captured in
     * the error listener so errors report the URL that failed.
     */
    private void play(final VideoResourceBean video) {
        releasePlayer();
        prepared = false;
        loading.setVisibility(VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loading.setVisibility(GONE);
                // Resizes to the video only after preparation, when setVideoParams can read the
                // video's size.
                setVideoParams(mp, landscape);
                start();
                showControls();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                setVideoParams(mp, landscape);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlay.setText("▶");
                handler.removeCallbacks(progressUpdater);
                // Moves on to the next video. After the last one, playback stops with the controls
                // shown.
                if (currentIndex + 1 < videos.size()) {
                    currentIndex++;
                    play(videos.get(currentIndex));
                } else {
                    showControls();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(GONE);
                prepared = false;
                reportError(video.getUrl(), "播放出错(" + what + "," + extra + ")");
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener next and the playlist does not advance.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(video.getUrl());
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            loading.setVisibility(GONE);
            reportError(video.getUrl(), "无法播放该视频：" + e.getMessage());
        }
    }

    private void reportError(String url, String error) {
        if (errorListener != null) {
            errorListener.playErrorInfo(url, error);
        }
    }

    private void start() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        mediaPlayer.start();
        btnPlay.setText("❚❚");
        // Removing the updater before posting it keeps a second refresh loop from running
        // alongside the first.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void pause() {
        // Calls the player only when it is actually playing. The button text and updater are reset
        // in every case.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        btnPlay.setText("▶");
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Sizes the video surface to the video's proportions within this view: in landscape it fills
     * the screen's height, in portrait the view's width.
     */
    public void setVideoParams(MediaPlayer mp, boolean landscape) {
        this.landscape = landscape;
        btnFullScreen.setText(landscape ? "退出全屏" : "全屏");
        // Before layout the width and height are 0, so the display size stands in for them.
        int viewW = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int viewH = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // In landscape the height is the full display height, and the width is at least the
        // display width.
        if (landscape) {
            viewW = Math.max(viewW, getResources().getDisplayMetrics().widthPixels);
            viewH = getResources().getDisplayMetrics().heightPixels;
        }
        int videoW = 0;
        int videoH = 0;
        if (mp != null && prepared) {
            try {
                videoW = mp.getVideoWidth();
                videoH = mp.getVideoHeight();
            } catch (IllegalStateException ignored) {
            }
        }
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        // With an unknown video size, the surface simply fills the view.
        if (videoW <= 0 || videoH <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            // Uses the smaller ratio so the whole video fits. For example, a 1920 × 1080 video in
            // a 1080 × 600 view gives min(0.5625, 0.5556) = 0.5556, which makes the surface 1066 ×
            // 600.
            float scale = Math.min((float) viewW / videoW, (float) viewH / videoH);
            lp.width = (int) (videoW * scale);
            lp.height = (int) (videoH * scale);
        }
        lp.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(lp);
    }

    public void onResume() {
        // Resumes only if the video was playing when onPause ran, so a video the user paused stays
        // paused.
        if (wasPlayingBeforePause) {
            wasPlayingBeforePause = false;
            start();
        }
    }

    public void onPause() {
        // The state is recorded before pause() changes it.
        wasPlayingBeforePause = mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        pause();
    }

    /** Releases the player and stops listening to the network. */
    public void onDestory() {
        // Removes both Runnables before the release, so neither can run against a player that no
        // longer exists.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(hideControls);
        releasePlayer();
        if (networkReceiver != null) {
            try {
                getContext().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            networkReceiver = null;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // reset can throw in some player states. release still runs, and the field is
                // nulled so later calls see no player.
                mediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
