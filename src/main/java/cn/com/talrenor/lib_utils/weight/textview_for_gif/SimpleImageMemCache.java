package cn.com.talrenor.lib_utils.weight.textview_for_gif;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of GIF frame bitmaps, shared by the spans of one text. It may use the given
 * fraction of the app's maximum heap; frames are stored scaled down to fit maxWidth x maxHeight,
 * keeping their proportions.
 */
public class SimpleImageMemCache {

    private final LruCache<String, Bitmap> cache;
    private final int maxWidth;
    private final int maxHeight;

    public SimpleImageMemCache(float memoryFraction, int maxWidth, int maxHeight) {
        if (memoryFraction <= 0 || memoryFraction > 0.8f) {
            memoryFraction = 0.2f;
        }
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 * memoryFraction);
        this.cache = new LruCache<String, Bitmap>(Math.max(1, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    /** Stores the bitmap (scaled to fit the cache's size) and returns what was stored. */
    public Bitmap put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap stored = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (maxWidth > 0 && maxHeight > 0 && (w > maxWidth || h > maxHeight)) {
            float ratio = Math.min((float) maxWidth / w, (float) maxHeight / h);
            stored = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio)), true);
        }
        cache.put(key, stored);
        return stored;
    }
}
