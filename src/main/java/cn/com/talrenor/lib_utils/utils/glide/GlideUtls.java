/*
 * Static helpers that start Glide loads into an ImageView from a URL string, a Bitmap or a
 * resource id. Each helper picks a decode size (mostly 300 by 300), a placeholder or error
 * drawable, and in some cases a rounded-corner or circle transform. Most helpers return without
 * loading when the context, and in many cases the view, is null. The Bitmap overloads go through
 * toBytes, which PNG-encodes the bitmap so Glide can load it as a byte array. savePicture starts
 * an asynchronous load that writes the bitmap into a download folder, records the file name in the
 * static name field, and returns that name before the write happens.
 */
package cn.com.talrenor.lib_utils.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.widget.GlideRoundTransform;
import com.laojiang.imagepickers.utils.BitMapFile;

import java.io.ByteArrayOutputStream;
import java.io.File;

import cn.com.talrenor.lib_utils.R;

/**
 * 描述: 图片加载类
 */

public class GlideUtls {
    /**
     * 圆角加载
     */
    public static void glideRound(Context context, String url, ImageView imageView) {
        // A load starts only when both the URL and the context are present. Otherwise the default
        // head is set directly, and with a null context nothing is set at all.
        if (url != null && context != null) {
            // Rounded corners of radius 4 come from GlideRoundTransform. No placeholder is set, so
            // the default head appears here only if the load fails.
            Glide.with(context).load(url)
                    .error(R.mipmap.app_head_default)
                    .bitmapTransform(new GlideRoundTransform(context, 4))
                    .override(300, 300)
                    .into(imageView);
        } else {
            if (context != null) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.app_head_default));
            }

        }
    }

    /**
     * Loads a circle-cropped avatar with the default head as both placeholder and error image. The
     * URL is passed to Glide without a null check.
     */
    public static void glideCircle(Context context, String url, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(url)
                    .placeholder(R.mipmap.app_head_default)
                    .error(R.mipmap.app_head_default)
                    .bitmapTransform(new GlideCircleTransform(context))
                    .override(300, 300)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Plain load with the default head as placeholder, and with no error drawable or transform.
     */
    public static void glide(Context context, String url, ImageView imageView) {

        if (context != null) {
            Glide.with(context).load(url)
                    .override(300, 300)
                    .placeholder(R.mipmap.app_head_default)
                    .into(imageView);
        }
    }

    /**
     * The Bitmap is re-encoded to PNG bytes by toBytes before loading, so a null bitmap reaches
     * Glide as a null byte array.
     */
    public static void glide(Context context, Bitmap url, ImageView imageView) {

        if (context != null) {
            Glide.with(context).load(toBytes(url))
                    .override(300, 300)
                    .placeholder(R.mipmap.app_head_default)
                    .into(imageView);
        }
    }

    /**
     * Same as the Bitmap overload of glide, but with a white color placeholder instead of the
     * default head.
     */
    public static void glideCommon(Context context, Bitmap url, ImageView imageView) {

        if (context != null) {
            Glide.with(context).load(toBytes(url))
                    .override(300, 300)
                    .placeholder(R.color.white)
                    .into(imageView);
        }
    }

    /**
     * Turns a Bitmap into PNG bytes for Glide's byte-array loader; a null bitmap gives null.
     */
    private static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 渐入动画  自定义默认头像
     */
    public static void glideSetDefaultHead(Context context, String url, ImageView imageView,int iamge) {
        if (imageView == null || context == null) {
            return;
        }
        // iamge is a drawable resource id used as the placeholder, and crossFade fades the loaded
        // image in over it.
        Glide.with(context)
                .load(url)
                .override(300, 300)
                .placeholder(iamge)
                .crossFade()
                .into(imageView);
    }


    /**
     * * 渐入动画
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void glideCommon(Context context, String url, ImageView imageView) {
        // Returns without loading when either the view or the context is null.
        if (imageView == null || context == null) {
            return;
        }
        // Shows the bg_color resource while loading, then crossfades. ImageMessageView uses this
        // overload for each image in its row.
        Glide.with(context)
                .load(url)
                .override(300, 300)
                .placeholder(R.color.bg_color)
                .crossFade()
                .into(imageView);
    }

    /**
     * Same as the three-argument String overload, except that the caller sets the decode size. For
     * example, 120 and 80 request a 120 by 80 target instead of 300 by 300.
     */
    public static void glideCommon(Context context, String url, ImageView imageView, int width, int higth) {
        if (imageView == null || context == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(width, higth)
                .placeholder(R.color.bg_color)
                .crossFade()
                .into(imageView);
    }

    /**
     * 圆角加载
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void glideCommonRound(Context context, String url, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        // White placeholder with radius-4 rounded corners. ESBaseNoticeView uses this overload for
        // non-empty head URLs.
        Glide.with(context)
                .load(url)
                .placeholder(R.color.white)
                .bitmapTransform(new GlideRoundTransform(context, 4))
                .override(300, 300)
                .into(imageView);
    }

    /**
     * Here url is a drawable resource id, loaded with the same rounded style. ESBaseNoticeView
     * passes its bundled icon through this overload when the head URL is empty.
     */
    public static void glideCommonRound(Context context, int url, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.color.white)
                .bitmapTransform(new GlideRoundTransform(context, 4))
                .override(300, 300)
                .into(imageView);
    }

    /**
     * * 默认头像占位
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void glideDefaultHead(Context context, String url, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        // centerCrop fills the 300 by 300 box and trims the longer side, with the default head
        // shown while loading.
        Glide.with(context)
                .load(url)
                .override(300, 300)
                .centerCrop()
                .placeholder(R.mipmap.app_head_default)
                .into(imageView);
    }

    public static void glideDefaultHeadRound(Context context, String url, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        // Applies glideDefaultHead's settings and adds the radius-4 rounded transform.
        Glide.with(context)
                .load(url)
                .override(300, 300)
                .centerCrop()
                .placeholder(R.mipmap.app_head_default)
                .bitmapTransform(new GlideRoundTransform(context, 4))
                .override(300, 300)
                .into(imageView);
    }


    /**
     * 获取图片宽高
     */
    public static void getImageViewWH(Context context, String url, final ImageView img) {
        // Two-slot holder that the listener fills with the bitmap's width and then its height. It
        // is an array because the anonymous listener can only capture an effectively final local.
        final int[] data = new int[2];
        // Loads the image as a Bitmap, so the listener receives the decoded dimensions.
        Glide.with(context).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                data[0] = width;
                data[1] = height;
                // Returning false lets Glide still set the bitmap on img after the size has been
                // recorded.
                return false;
            }
        }).into(img);
    }


    /**
     * File name from the latest savePicture call. It is static, so every caller shares it.
     */
    private static String name;

    /**
     * glide图片保存
     *
     * @param mContext context
     * @param txtPath  path
     */
    public static String savePicture(final Context mContext, final String txtPath) {
        // The name is the last path segment of txtPath, kept per call for the save below.
        File file = new File(txtPath);
        name = file.getName();
        // The callback captures this local copy, so a later call that rewrites name does not
        // redirect this save.
        final String fileName = name;
        // The image is decoded for a 300 by 400 target, so the saved file need not keep the
        // source's full resolution. The load runs asynchronously.
        Glide.with(mContext).load(txtPath).asBitmap().override(300, 400).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // The target path is DOWN_FILE with the file name joined directly. For
                    // example, a txtPath ending in pic.jpg is saved as DOWN_FILE followed by
                    // pic.jpg.
                    BitMapFile.saveBitmap2file(resource, AppContent.DOWN_FILE + fileName);
                }
            }
        });
        // The name is returned right away, before onResourceReady has run, so the file may not
        // exist yet when the caller receives it.
        return fileName;
    }


    public static void glideCommon(Context context, int logoResult, ImageView avatar) {
        // Only the view is checked here, so the caller must supply a non-null context.
        if (avatar == null) {
            return;
        }
        Glide.with(context)
                .load(logoResult)
                .placeholder(R.color.white)
                .bitmapTransform(new GlideRoundTransform(context, 4))
                .override(300, 300)
                .into(avatar);
    }
}
