/*
 * Decodes a whole GIF stream once, at construction, then serves frames by index; getGifBitmap
 * returns null when there are no frames or the index is past the end.
 */
package cn.com.talrenor.lib_utils.utils;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * <p>描述：GIF 帧资源</p>
 */
public class GifResource {
    private GifDecoder mDecoder;
    private int total;

    public GifResource(InputStream in) {
        mDecoder = new GifDecoder();
        mDecoder.read(in);
        mDecoder.complete();
        total = mDecoder.getFrameCount();
    }

    public Bitmap getGifBitmap(int index) {
        return total == 0 || index >= total ? null : mDecoder.getFrame(index);
    }

    public int getTotal() {
        return total;
    }
}
