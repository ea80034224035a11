/*
 * Wraps a TextView so that each frame update asks it to redraw, and postInvalidate lets
 * updateFrame be called off the UI thread.
 */
package cn.com.talrenor.lib_utils.weight.textview_for_gif;

import android.widget.TextView;

public class AnimatedImageUpdateHandler{
    private TextView mTextView;

    public AnimatedImageUpdateHandler(TextView textView) {
        this.mTextView = textView;
    }

    public void updateFrame() {
        this.mTextView.postInvalidate();
    }
}
