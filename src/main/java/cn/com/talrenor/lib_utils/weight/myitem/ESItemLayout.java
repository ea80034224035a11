/*
 * Inflates the es_common_item layout into this RelativeLayout, keeps references to its child
 * views, and offers setters for the left image, the middle title and the right text. Both
 * constructors run the same initView, so the child references are ready as soon as the object
 * exists. Each setter returns this so that calls can be chained after construction.
 */
package cn.com.talrenor.lib_utils.weight.myitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

public class ESItemLayout extends RelativeLayout {
    private ImageView ivLeftHead;
    private TextView tvTitleMiddle;
    private RelativeLayout rlContent;
    private LinearLayout llTextAndImg;
    private TextView tvRight;
    private ImageView ivRightICon;

    public ESItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Inflating with a null parent drops the layout parameters declared on the XML root, so
        // addView below gives the inflated tree this RelativeLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.es_common_item, null);
        ivLeftHead = (ImageView) view.findViewById(R.id.iv_left_head);
        tvTitleMiddle  = (TextView) view.findViewById(R.id.tv_only_title);
        rlContent  = (RelativeLayout) view.findViewById(R.id.rl_middle_content);
        llTextAndImg  = (LinearLayout) view.findViewById(R.id.ll_text_and_image);
        tvRight  = (TextView) view.findViewById(R.id.tv_right_text);
        ivRightICon  = (ImageView) view.findViewById(R.id.image_right_jiantou);
        addView(view);
    }





    /**
     * Takes a drawable resource id, not a Drawable, and allows chains such as
     * setIvLeftHead(id).setMiddleOnlyTitle(t).
     */
    public ESItemLayout setIvLeftHead(int leftImagId) {
        ivLeftHead.setImageResource(leftImagId);
        return this;
    }


    public ESItemLayout setMiddleOnlyTitle(String title) {
        tvTitleMiddle.setText(title);
        return this;
    }

    public ESItemLayout setRightTxt(String text) {
        tvRight.setText(text);
        return this;
    }

}
