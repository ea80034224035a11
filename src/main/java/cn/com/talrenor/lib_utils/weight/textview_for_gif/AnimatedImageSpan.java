/*
 * Draws the current GIF frame where the span sits and moves through the frames with a main-thread
 * Handler. nextFrame moves currentFrame on, calls updateFrame so the owner can redraw, and posts
 * itself again after the frame delay; draw then reads currentFrame. Bitmaps are read from the
 * shared cache under a key for this span and frame, or fetched from the GifResource and stored in
 * the cache. setAssetsSet has to come before playGif, because playGif starts the loop only when
 * more than one frame exists.
 */
package cn.com.talrenor.lib_utils.weight.textview_for_gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.style.ReplacementSpan;

import cn.com.talrenor.lib_utils.utils.GifResource;

/**
 * Shows an animated GIF in place of the characters it is set on. setAssetsSet gives the
 * decoded frames, setBitmapCache where frame bitmaps are kept, and playGif steps through the
 * frames on the main thread, asking the update handler to redraw the text after each step.
 * The image is drawn as a square as tall as the line's text.
 */
public class AnimatedImageSpan extends ReplacementSpan {

    private final Context context;
    private GifResource gifResource;
    private SimpleImageMemCache bitmapCache;
    private AnimationSettings settings;
    private AnimatedImageUpdateHandler updateHandler;
    private int currentFrame;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * identityHashCode keeps the keys of different spans apart when they share one cache.
     */
    private final String cacheKeyPrefix = "gif" + System.identityHashCode(this) + "_";

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || gifResource == null) {
                return;
            }
            int total = gifResource.getTotal();
            // Without loop, playback stops on the last frame, and that frame stays shown.
            if (currentFrame + 1 >= total && !settings.isLoop()) {
                playing = false;
                return;
            }
            // When looping, the frame wraps to 0 after the last one: with 5 frames, frame 4 goes
            // to 0.
            currentFrame = (currentFrame + 1) % total;
            if (updateHandler != null) {
                updateHandler.updateFrame();
            }
            handler.postDelayed(this, settings.getFrameDelay());
        }
    };

    public AnimatedImageSpan(Context context) {
        this.context = context;
    }

    public void setAssetsSet(GifResource gifResource) {
        this.gifResource = gifResource;
        this.currentFrame = 0;
    }

    public void setBitmapCache(SimpleImageMemCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    /** Starts the animation; a GIF with a single frame is just shown. */
    public void playGif(AnimationSettings settings, AnimatedImageUpdateHandler updateHandler) {
        // Null settings fall back to the defaults of 100 ms per frame with looping.
        this.settings = settings == null ? new AnimationSettings() : settings;
        this.updateHandler = updateHandler;
        // Any pending step is cleared first, so calling playGif twice does not start two loops
        // side by side.
        handler.removeCallbacks(nextFrame);
        if (gifResource != null && gifResource.getTotal() > 1) {
            playing = true;
            handler.postDelayed(nextFrame, this.settings.getFrameDelay());
        }
    }

    public void stopGif() {
        playing = false;
        handler.removeCallbacks(nextFrame);
    }

    private Bitmap currentBitmap() {
        if (gifResource == null || gifResource.getTotal() == 0) {
            return null;
        }
        String key = cacheKeyPrefix + currentFrame;
        Bitmap bitmap = bitmapCache != null ? bitmapCache.get(key) : null;
        if (bitmap == null) {
            bitmap = gifResource.getGifBitmap(currentFrame);
            if (bitmap != null && bitmapCache != null) {
                // The cache may keep a scaled-down copy, and that copy is what gets drawn.
                bitmap = bitmapCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private int imageSize(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int size = fm.descent - fm.ascent;
        // If the font metrics give no height, the image uses 20 dp instead.
        if (size <= 0) {
            size = (int) (20 * context.getResources().getDisplayMetrics().density);
        }
        return size;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = imageSize(paint);
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int size = imageSize(paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The square starts at the ascent above the baseline y and is descent minus ascent tall,
        // so it fills the text's height exactly.
        float imgTop = y + fm.ascent;
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(x, imgTop, x + size, imgTop + size), bitmapPaint);
    }
}
