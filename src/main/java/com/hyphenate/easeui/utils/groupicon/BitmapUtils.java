package com.hyphenate.easeui.utils.groupicon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * Builds a group icon: member heads drawn into the slots of a square canvas (the slot layouts in
 * the raw "data" properties are given in pixels of this canvas).
 */
public class BitmapUtils {

    /** Width and height of a combined group icon, in pixels. */
    public static final int COMBINE_SIZE = 150;

    /** Light grey behind the heads, so the gaps between slots show. */
    private static final int COMBINE_BACKGROUND = Color.rgb(0xdd, 0xde, 0xe0);

    /**
     * Draws bitmaps[i] into slot i. Extra bitmaps without a slot (or slots without a bitmap) are
     * skipped.
     */
    public static Bitmap getCombineBitmaps(List<BitmapBean> entities, Bitmap... bitmaps) {
        Bitmap result = Bitmap.createBitmap(COMBINE_SIZE, COMBINE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(COMBINE_BACKGROUND);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int count = Math.min(entities == null ? 0 : entities.size(), bitmaps == null ? 0 : bitmaps.length);
        for (int i = 0; i < count; i++) {
            BitmapBean slot = entities.get(i);
            Bitmap bitmap = bitmaps[i];
            if (slot == null || bitmap == null) continue;
            RectF dst = new RectF(slot.getX(), slot.getY(), slot.getX() + slot.getWidth(), slot.getY() + slot.getHeight());
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
        }
        return result;
    }

    /**
     * A drawable resource (e.g. the default head) as a bitmap no larger than the combined icon.
     * If the resource cannot be decoded, a plain grey square stands in for it.
     */
    public static Bitmap getScaleBitmap(Resources resources, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(COMBINE_SIZE, COMBINE_SIZE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            return bitmap;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > COMBINE_SIZE) {
            float scale = (float) COMBINE_SIZE / max;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}
