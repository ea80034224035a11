/*
 * Wraps Glide image loading into ImageViews with rounded-corner, circular or plain rendering. Each
 * form shows the default head image as a placeholder while loading. Overloads accept a URL string,
 * a resource id or a Bitmap. getImageViewWH also reads the loaded bitmap's size through a request
 * listener.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.GlideCircleTransform;
import com.hyphenate.easeui.widget.GlideRoundTransform;

public class GlideUtls {

    /**
     * 加载圆角图片
     * @param imgstr 图片url地址符串
     * @param imageView
     */
    public static void glideRound(Context context,String imgstr,ImageView imageView) {
        // The corner value 4 is passed to GlideRoundTransform; the int overload below applies the
        // same transform to a local drawable resource.
        Glide.with(context).load(imgstr).bitmapTransform(new GlideRoundTransform(context, 4)).placeholder(R.mipmap.app_head_default).into(imageView);
    }

    /**
     * 加载圆角图片
     * @param imgstr 本地图片id
     * @param imageView
     */
    public static void glideRound(Context context,int imgstr,ImageView imageView) {
        Glide.with(context).load(imgstr).bitmapTransform(new GlideRoundTransform(context, 4)).placeholder(R.mipmap.app_head_default).into(imageView);
    }

    /**
     * 加载圆图片
     * @param imgstr 图片的url地址字符串
     * @param imageView
     */
    public static void glideCircle(Context context,String imgstr,ImageView imageView) {
        Glide.with(context).load(imgstr).bitmapTransform(new GlideCircleTransform(context)).placeholder(R.mipmap.app_head_default).into(imageView);
    }

    /**
     * 加载矩形图片
     * @param imgstr
     * @param imageView
     */
    public static void glide(Context context,String imgstr,ImageView imageView) {
        // No transform is applied here, so the image keeps its own rectangular shape.
        Glide.with(context).load(imgstr).placeholder(R.mipmap.app_head_default).into(imageView);
    }
    /**
     * 加载矩形图片
     * @param imgstr
     * @param imageView
     */
    public static void glide(Context context,Bitmap imgstr,ImageView imageView) {
        Glide.with(context).load(imgstr).placeholder(R.mipmap.app_head_default).into(imageView);
    }
    private static String name;

    /**
     * 获取相册图片宽高
     * @param context
     * @param imgstr
     * @param imageView
     */
    public static void getImageViewWH(Context context,String imgstr,ImageView imageView){
        final int[] data = new int[2];
        // asBitmap makes the listener receive a decoded Bitmap, so its width and height can be
        // read.
        Glide.with(context).load(imgstr).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide carry on with its normal
                // handling, so errors get the default treatment and the bitmap is still set into
                // imageView.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The array is filled asynchronously when loading finishes, after this method has
                // already returned.
                data[0] = width;
                data[1] = height;
                return false;
            }
        }).into(imageView);
    }

}
