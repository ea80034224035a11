/*
 * Turns inline text tokens into animated GIF images inside a TextView's spannable text. setContent
 * scans the plain string for twenty fixed tokens, each tied to one raw drawable from es_01 to
 * es_20. For every occurrence it attaches an AnimatedImageSpan over the same character range of
 * the builder, then starts that span's playback with an update handler bound to the TextView. All
 * spans made in one call share one image cache, whose pixel size comes from convertDpToPixel.
 */
package cn.com.talrenor.lib_utils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.weight.textview_for_gif.AnimatedImageSpan;
import cn.com.talrenor.lib_utils.weight.textview_for_gif.AnimatedImageUpdateHandler;
import cn.com.talrenor.lib_utils.weight.textview_for_gif.AnimationSettings;
import cn.com.talrenor.lib_utils.weight.textview_for_gif.SimpleImageMemCache;

/**
 * Holds no fields; every call builds its own cache and spans, so nothing carries over between
 * calls.
 */
public class GifTextViewUtils {

    /**
     * Offsets are found in contentStr but applied to span, so span must hold the same characters
     * at the same positions as contentStr; otherwise setSpan may mark the wrong text or throw for
     * a range past its end. The method only adds spans to the builder and starts their animations;
     * it never assigns the builder to textView, which is used only to build each span's update
     * handler. Tokens are handled in a fixed order, one block per token.
     */
    public static void setContent(Context mContext,SpannableStringBuilder span, TextView textView, String contentStr) {
        // One cache per call, handed to every span below, so repeated tokens in one string share
        // it; the two size arguments are 100dp converted to pixels, e.g. 200 px each on a screen
        // of density 2.0.
        SimpleImageMemCache mImageCache = new SimpleImageMemCache(0.2f, convertDpToPixel(mContext,100), convertDpToPixel(mContext,100));
        if (contentStr.contains(":查找:")) {
            // Finds the first occurrence; the loop then walks every later one in ascending order
            // until indexOf returns -1.
            int index = contentStr.indexOf(":查找:");
            while (index != -1) {
                // A new span per occurrence, since one span object marks one range.
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                // Each span also gets its own GifResource built from a newly opened raw stream, so
                // two matches of the same token read the GIF independently.
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_01)));
                ais.setBitmapCache(mImageCache);
                // The end offset is the token length: ':查找:' is four chars, so a match at index 6
                // covers [6,10). SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
                // outside the image.
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Playback starts right away with default AnimationSettings, and each span gets
                // its own handler wrapping textView.
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                // Resuming at index + 1 rather than after the whole token lets matches share a
                // colon: in ':ok:ok:' the same search finds 0 and then 3, giving spans [0,4) and
                // [3,7).
                index = contentStr.indexOf(":查找:", index + 1);
            }
        }
        // Same steps as the block above for ':ok:', mapped to es_02; the token is four chars, so
        // the end is again index + 4.
        if (contentStr.contains(":ok:")) {
            int index = contentStr.indexOf(":ok:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_02)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":ok:", index + 1);
            }
        }
        // Matches of different tokens are spanned independently, so in ':ok:晕:' the colon at 3
        // ends one token and starts the next, giving spans [0,4) and [3,6).
        if (contentStr.contains(":晕:")) {
            int index = contentStr.indexOf(":晕:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_03)));
                ais.setBitmapCache(mImageCache);
                // Unlike most tokens, ':晕:' is three chars, so the span ends at index + 3; a match
                // at 5 covers [5,8).
                span.setSpan(ais, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":晕:", index + 1);
            }
        }
        if (contentStr.contains(":疑问:")) {
            int index = contentStr.indexOf(":疑问:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_04)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":疑问:", index + 1);
            }
        }
        if (contentStr.contains(":无奈:")) {
            int index = contentStr.indexOf(":无奈:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_05)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":无奈:", index + 1);
            }
        }
        if (contentStr.contains(":大笑:")) {
            int index = contentStr.indexOf(":大笑:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_06)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":大笑:", index + 1);
            }
        }
        if (contentStr.contains(":等待:")) {
            int index = contentStr.indexOf(":等待:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_07)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":等待:", index + 1);
            }
        }
        if (contentStr.contains(":鼓掌:")) {
            int index = contentStr.indexOf(":鼓掌:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_08)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":鼓掌:", index + 1);
            }
        }
        // This block uses es_09, continuing the pattern where the n-th block, counting from 1,
        // uses drawable es_n.
        if (contentStr.contains(":摸摸头:")) {
            int index = contentStr.indexOf(":摸摸头:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_09)));
                ais.setBitmapCache(mImageCache);
                // ':摸摸头:' is five chars, so its end is index + 5; each block's end offset has to
                // stay equal to its own token's length whenever a token is added or changed.
                span.setSpan(ais, index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":摸摸头:", index + 1);
            }
        }
        if (contentStr.contains(":伤心:")) {
            int index = contentStr.indexOf(":伤心:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_10)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":伤心:", index + 1);
            }
        }
        if (contentStr.contains(":爱心:")) {
            int index = contentStr.indexOf(":爱心:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_11)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":爱心:", index + 1);
            }
        }
        if (contentStr.contains(":真棒:")) {
            int index = contentStr.indexOf(":真棒:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_12)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":真棒:", index + 1);
            }
        }
        if (contentStr.contains(":友好:")) {
            int index = contentStr.indexOf(":友好:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_13)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":友好:", index + 1);
            }
        }
        if (contentStr.contains(":信封:")) {
            int index = contentStr.indexOf(":信封:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_14)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":信封:", index + 1);
            }
        }
        if (contentStr.contains(":偷笑:")) {
            int index = contentStr.indexOf(":偷笑:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_15)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":偷笑:", index + 1);
            }
        }
        if (contentStr.contains(":吃惊:")) {
            int index = contentStr.indexOf(":吃惊:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_16)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":吃惊:", index + 1);
            }
        }
        if (contentStr.contains(":道歉:")) {
            int index = contentStr.indexOf(":道歉:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_17)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":道歉:", index + 1);
            }
        }
        if (contentStr.contains(":干杯:")) {
            int index = contentStr.indexOf(":干杯:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_18)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":干杯:", index + 1);
            }
        }
        if (contentStr.contains(":流泪:")) {
            int index = contentStr.indexOf(":流泪:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_19)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":流泪:", index + 1);
            }
        }
        // The last of the twenty blocks, mapped to es_20; a token missing from this list stays as
        // plain text.
        if (contentStr.contains(":挠头:")) {
            int index = contentStr.indexOf(":挠头:");
            while (index != -1) {
                AnimatedImageSpan ais = new AnimatedImageSpan(mContext);
                ais.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_20)));
                ais.setBitmapCache(mImageCache);
                span.setSpan(ais, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ais.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(textView));
                index = contentStr.indexOf(":挠头:", index + 1);
            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this context's display.
     */
    public static int convertDpToPixel(Context contex, int dp) {
        Resources r = contex.getResources();
        // applyDimension with COMPLEX_UNIT_DIP multiplies dp by the display density, e.g. 100 at
        // density 2.0 gives 200.0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        // Rounds to the nearest int instead of truncating: 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return Math.round(px);
    }
}
