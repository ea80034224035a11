/*
 * Builds its child views in code and stacks them in the FrameLayout: the VideoView at the back,
 * then the cover image, with the centred play button and the control bar on top. Playback state is
 * kept in a few flags beside the VideoView. prepared is set by the prepared callback and cleared
 * by a new URI, an error or suspend. progressUpdater reads it to fill the seek bar and the time
 * every 500 ms while the video plays. Until setVideoUri is called, the play buttons do nothing,
 * because togglePlay ignores taps when there is no URI.
 */
package cn.com.talrenor.lib_utils.weight.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * A small video player for list rows: a VideoView with a cover image ("suo", the thumbnail)
 * and a centred play button over it, and a bar at the bottom with play/pause, a seek bar, the
 * time and a full-screen button. The full-screen button turns the activity to landscape; the
 * activity then calls refreshLandscapeScreen / refreshPortraitScreen when the configuration
 * changes, and setNoFullScreen when it goes back.
 */
public class SimpleVideoView extends FrameLayout {

    public interface PlayButtonClickListener {
        /**
         * @param position    the position given to setPlayButtonListener
         * @param isStartPlay true when the button starts playing, false when it pauses
         */
        void onClickPlay(int position, boolean isStartPlay);
    }

    private final VideoView videoView;
    private final ImageView ivSuo;
    private final TextView btnPlay;
    private final LinearLayout controlBar;
    private final TextView btnPause;
    private final SeekBar seekBar;
    private final TextView tvTime;
    private final TextView btnFullScreen;

    /**
     * This is the last URI given to setVideoUri. It is null before that call and after suspend,
     * and while it is null togglePlay ignores taps.
     */
    private Uri videoUri;
    /**
     * True from the prepared callback until an error, a new URI or suspend. Seeking and the
     * progress display wait for it because the duration is unknown before then.
     */
    private boolean prepared;
    /**
     * Decides whether the full-screen button enters or leaves full screen.
     */
    private boolean fullScreen;
    private int position;
    private PlayButtonClickListener playButtonListener;
    /**
     * The natural video size, which stays 0 until the prepared callback reports a positive width
     * and height.
     */
    private float videoHeight;
    private float videoWidth;
    /**
     * The row height to use in portrait, also used as getVideoHeight's fallback.
     */
    private int portraitHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                int duration = videoView.getDuration();
                int current = videoView.getCurrentPosition();
                // Some streams report a duration of 0 or less. The bar is left unchanged then, and
                // the time shows 00:00 as its total.
                if (duration > 0) {
                    seekBar.setMax(duration);
                    seekBar.setProgress(current);
                }
                tvTime.setText(formatTime(current) + "/" + formatTime(Math.max(0, duration)));
            }
            // The updater posts itself again only while playing, so the chain ends by itself on
            // pause or completion; startVideo posts it again.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        ivSuo = new ImageView(context);
        ivSuo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the VideoView so the cover is drawn above it.
        addView(ivSuo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        btnPlay = new TextView(context);
        btnPlay.setText("▶");
        btnPlay.setTextColor(Color.WHITE);
        btnPlay.setTextSize(36);
        btnPlay.setGravity(Gravity.CENTER);
        // Hidden until a video is set: before that the row shows its own play icon over the cover.
        btnPlay.setVisibility(GONE);
        addView(btnPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x80000000);
        int pad = (int) (8 * density);
        controlBar.setPadding(pad, 0, pad, 0);
        btnPause = barText(context, "▶");
        controlBar.addView(btnPause);
        seekBar = new SeekBar(context);
        // A zero width with weight 1 lets the seek bar take whatever room the three labels leave.
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvTime = barText(context, "00:00/00:00");
        controlBar.addView(tvTime);
        btnFullScreen = barText(context, "全屏");
        controlBar.addView(btnFullScreen);
        controlBar.setVisibility(GONE);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density), Gravity.BOTTOM));

        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        btnPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                if (activity == null) {
                    return;
                }
                // Leaving full screen asks for portrait and resets the label at once. Entering
                // only asks for landscape, because the resize comes later through
                // refreshLandscapeScreen.
                if (fullScreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setNoFullScreen();
                } else {
                    fullScreen = true;
                    btnFullScreen.setText("退出");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser stops the updater's own setProgress calls from seeking back into the
                // video.
                if (fromUser && prepared) {
                    videoView.seekTo(progress);
                    tvTime.setText(formatTime(progress) + "/" + formatTime(videoView.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The size is kept only when both sides are known; otherwise the getters use their
                // fallbacks.
                if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                }
                seekBar.setMax(Math.max(0, mp.getDuration()));
                handler.post(progressUpdater);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // isPlaying is now false, so progressUpdater stops posting itself. The bar is
                // reset to the start.
                showPlayState(false);
                seekBar.setProgress(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                prepared = false;
                showPlayState(false);
                tvTime.setText("播放失败");
                return true;
            }
        });
    }

    private static TextView barText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Walks the ContextWrapper chain, because a view's context may wrap the Activity. Returns null
     * if no Activity is found, and the full-screen tap then does nothing.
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

    private void togglePlay() {
        if (videoUri == null) {
            return;
        }
        // The listener is told the new state before it is applied.
        boolean start = !videoView.isPlaying();
        if (playButtonListener != null) {
            playButtonListener.onClickPlay(position, start);
        }
        if (start) {
            startVideo();
        } else {
            pauseVideo();
        }
    }

    private void startVideo() {
        ivSuo.setVisibility(GONE);
        videoView.start();
        showPlayState(true);
        // Removing before posting keeps only one updater chain running.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void showPlayState(boolean playing) {
        // The centre button shows only while paused with a video loaded.
        btnPlay.setVisibility(playing || videoUri == null ? GONE : VISIBLE);
        btnPause.setText(playing ? "❚❚" : "▶");
    }

    /** Loads the video and starts it; the controls show while it plays. */
    public void setVideoUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // The same URI is not loaded again, so calling this after a pause resumes from the current
        // position.
        if (!uri.equals(videoUri)) {
            videoUri = uri;
            prepared = false;
            videoView.setVideoURI(uri);
        }
        controlBar.setVisibility(VISIBLE);
        startVideo();
    }

    /** Hides the cover image (the video itself shows). */
    public void hideSuo() {
        ivSuo.setVisibility(GONE);
    }

    /** Shows the cover image loaded from url until the video is played. */
    public void setShowSuo(String url) {
        // While the video plays the cover stays hidden, so a late call does not cover the video.
        if (videoView.isPlaying()) {
            return;
        }
        ivSuo.setVisibility(VISIBLE);
        if (url != null && url.length() > 0) {
            Glide.with(getContext()).load(url).into(ivSuo);
        }
    }

    public void setPlayButtonListener(int position, PlayButtonClickListener listener) {
        this.position = position;
        this.playButtonListener = listener;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pauseVideo() {
        if (videoView.canPause()) {
            videoView.pause();
        }
        showPlayState(false);
        handler.removeCallbacks(progressUpdater);
    }

    /** Releases the player (the activity is going away). */
    public void suspend() {
        handler.removeCallbacks(progressUpdater);
        // Clearing videoUri makes the next setVideoUri load again, even for the same URI.
        videoView.stopPlayback();
        prepared = false;
        videoUri = null;
        showPlayState(false);
    }

    /** Sets the height the video is shown at in portrait; also the height getVideoHeight reports. */
    public void setVideoHeight(int height) {
        this.portraitHeight = height;
    }

    /** The video's height: its natural height once loaded, else the height set with setVideoHeight. */
    public float getVideoHeight() {
        return videoHeight > 0 ? videoHeight : portraitHeight;
    }

    /** The video's width: its natural width once loaded, else the screen width. */
    public float getVideoWidth() {
        // This checks videoHeight, but onPrepared sets both fields together, so both are positive
        // together.
        return videoHeight > 0 ? videoWidth : getResources().getDisplayMetrics().widthPixels;
    }

    /** Fills the parent (landscape, full screen). */
    public void refreshLandscapeScreen() {
        fullScreen = true;
        btnFullScreen.setText("退出");
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    /** Back to the row: full width, the given height. */
    public void refreshPortraitScreen(int height) {
        // Resets the button label and flag along with the size.
        setNoFullScreen();
        portraitHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /** Marks the player as not full screen (the full-screen button turns landscape on again). */
    public void setNoFullScreen() {
        fullScreen = false;
        btnFullScreen.setText("全屏");
    }

    private static String formatTime(int ms) {
        // Truncates to whole seconds: 125400 ms gives 125 s, shown as 02:05.
        int total = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", total / 60, total % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updater chain so the handler keeps no pending callback for a detached view.
        handler.removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }
}
