package cn.com.talrenor.lib_utils.utils.glide;

import android.content.Context;

/**
 * Glide transformation that crops the image to a circle: the same as the chat kit's, under the name
 * that the class-space screens import.
 */
public class GlideCircleTransform extends com.hyphenate.easeui.widget.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
