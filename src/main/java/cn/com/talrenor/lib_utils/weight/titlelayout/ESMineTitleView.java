/*
 * Builds a title bar on top of ESBaseTitleView by adding views to the inherited container
 * rlParents: a hidden back icon, a hidden circular left image, and a horizontal LinearLayout that
 * holds the title text and an optional down-arrow. The constructors create these views once in
 * initAdd. Later public calls only toggle visibility, swap images, or rewrite the shared
 * RelativeLayout.LayoutParams objects and then request a new layout. setTextTitle decides whether
 * the title is centered or placed to the right of the back icon. setDownListener routes taps on
 * the title or the arrow to a PullDownListener.
 */
package cn.com.talrenor.lib_utils.weight.titlelayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;

public class ESMineTitleView extends ESBaseTitleView {

    /**
     * View ids; setTextTitle uses ivBack's id as the RIGHT_OF anchor when it aligns the title to
     * the left.
     */
    public static final int CENTER_TEXT_ID = 101;
    public static final int CENTER_BACK_ID = 102;

    /**
     * Values for the second argument of setTextTitle; only GRAVITY_LEFT is checked, so any other
     * value centers the title.
     */
    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;
    /**
     * Left margin, passed through dip2px, between the title text and the down-arrow.
     */
    public static final int DP_VALUE_LEFT = 4;

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView leftImage;

    /**
     * Both are read from integer resources in initAdd and passed through dip2px: ivSize gives the
     * arrow's width and height, and leftIconDistance gives the title margin in left-aligned mode.
     */
    private int leftIconDistance, ivSize;
    private int leftScreen;
    /**
     * Kept as fields because setLeftImage and setTextTitle change these same objects after the
     * views are added; the changes only show after a layout request or setLayoutParams.
     */
    private RelativeLayout.LayoutParams rlBack, rlLefImg, rlTitleTxt;
    private LinearLayout.LayoutParams rlTextView;
    private Context context;
    private ImageView ivDown;
    private boolean jiantouState = true;
    private int padding;
    private int layoutHeight;
    private LinearLayout llTitleTxt;


    public ESMineTitleView(Context context) {
        super(context);
        initAdd(context, null);
    }

    public ESMineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdd(context, attrs);
    }

    /**
     * Shared by both constructors and run after super, so the inherited rlParents is used as it
     * stands. Views are added in this order: left image, back icon, then the title group; only the
     * title group starts visible.
     */
    private void initAdd(Context context, AttributeSet attrs) {
        this.context = context;

        ivSize = context.getResources().getInteger(R.integer.integer_title_back_size);
        leftIconDistance = context.getResources().getInteger(R.integer.integer_title_distance_leftback);
        leftScreen = context.getResources().getInteger(R.integer.integer_title_distance_left);
        layoutHeight = context.getResources().getInteger(R.integer.integer_title_height);
        padding = context.getResources().getInteger(R.integer.padding_title_icon);

        // The 6/13 padding shrinks the back image inside its 34-wide, title-height touch area;
        // dp_padding_left is also reused as leftImage's left margin.
        int dp_padding_left = 6;
        int dp_padding_right = 6;
        int dp_padding_top = 13;
        int dp_padding_bottom = 13;

        //左侧图片
        rlLefImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftImage = new ImageView(context);
        leftImage.setId(CENTER_BACK_ID);
        rlLefImg.height = DensityUtil.dip2px(context, layoutHeight);
        rlLefImg.width = DensityUtil.dip2px(context, 34);
        leftImage.setImageResource(R.mipmap.title_comm_back);
        leftImage.setClickable(true);
        leftImage.setBackgroundResource(R.drawable.title_selector_bt);
        rlLefImg.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLefImg.setMargins(DensityUtil.dip2px(context, dp_padding_left), 0, 0, 0);
        //默认不显示
        leftImage.setVisibility(GONE);

        rlParents.addView(leftImage, rlLefImg);

        //返回按钮
        rlBack = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivBack = new ImageView(context);
        ivBack.setId(CENTER_BACK_ID);
        rlBack.height = DensityUtil.dip2px(context, layoutHeight);
        rlBack.width = DensityUtil.dip2px(context, 34);

        ivBack.setPadding(DensityUtil.dip2px(context, dp_padding_left), DensityUtil.dip2px(context, dp_padding_top),
                DensityUtil.dip2px(context, dp_padding_right), DensityUtil.dip2px(context, dp_padding_bottom));
        ivBack.setImageResource(R.mipmap.title_comm_back);
        ivBack.setClickable(true);
        ivBack.setBackgroundResource(R.drawable.title_selector_bt);
        rlBack.addRule(RelativeLayout.CENTER_VERTICAL);
        // No margin and no horizontal rule, so the back icon sits at the left edge of rlParents.
        rlBack.setMargins(0, 0, 0, 0);
        //默认不显示
        ivBack.setVisibility(GONE);

        rlParents.addView(ivBack, rlBack);

        //文字
        rlTitleTxt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llTitleTxt = new LinearLayout(context);
        llTitleTxt.setOrientation(LinearLayout.HORIZONTAL);
        llTitleTxt.setGravity(Gravity.CENTER_VERTICAL);


        rlTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = new TextView(context);
        tvTitle.setId(CENTER_TEXT_ID);
        // TextView.setTextSize(float) takes sp, so the integer resource is used as an sp size.
        tvTitle.setTextSize(context.getResources().getInteger(R.integer.integer_title_textsize));
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);//文字多余的隐藏
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_comm_text));

        // A square arrow of ivSize, placed DP_VALUE_LEFT after the text.
        LinearLayout.LayoutParams rlJiantou = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlJiantou.height = DensityUtil.dip2px(context, ivSize);
        rlJiantou.width = DensityUtil.dip2px(context, ivSize);
        rlJiantou.setMargins(DensityUtil.dip2px(context, DP_VALUE_LEFT), 0, 0, 0);
        ivDown = new ImageView(context);
        ivDown.setVisibility(GONE);
        ivDown.setImageResource(R.mipmap.item_jiantou_down);

        // The arrow is added after the text, so the horizontal LinearLayout draws it to the right
        // of the title.
        llTitleTxt.addView(tvTitle, rlTextView);
        llTitleTxt.addView(ivDown, rlJiantou);
        rlParents.addView(llTitleTxt, rlTitleTxt);
    }


    public void setTitleColorBlack() {
        tvTitle.setTextColor(context.getResources().getColor(R.color.black_deep));
    }

    /**
     * 显示返回按钮
     */
    public ImageView setHaveBack() {
        // Returns the icon so the caller can attach click handling; calling again just keeps it
        // visible.
        if (ivBack.getVisibility() == GONE) {
            ivBack.setVisibility(VISIBLE);
        }
        return ivBack;
    }

    /**
     * 隐藏返回按钮，显示左侧圆形图片
     */
    public ImageView setLeftImage(String resourceId, int size) {
        // The back icon and the left image share the left slot, so the back icon is hidden first.
        if (ivBack.getVisibility() == VISIBLE) {
            ivBack.setVisibility(GONE);
        }
        if (leftImage.getVisibility() == GONE) {
            leftImage.setVisibility(VISIBLE);
        }
        // size goes through dip2px, e.g. 30 gives a 30-by-30 square; the params object is reused,
        // so setLayoutParams below is what applies the new size.
        rlLefImg.height = DensityUtil.dip2px(context, size);
        rlLefImg.width = DensityUtil.dip2px(context, size);
        // A null resourceId takes the branch with app_head_default as placeholder; both branches
        // crop the loaded image to a circle.
        if (resourceId == null) {
            Glide.with(context).load(resourceId).placeholder(R.mipmap.app_head_default).bitmapTransform(new GlideCircleTransform(context)).into(leftImage);
        } else {
            Glide.with(context).load(resourceId).bitmapTransform(new GlideCircleTransform(context)).into(leftImage);
        }

        leftImage.setLayoutParams(rlLefImg);
        return leftImage;
    }

    /**
     * The arrow appears only while the title text is visible; otherwise nothing changes.
     */
    public void setDownWindow() {
        if (tvTitle.getVisibility() == VISIBLE)
            ivDown.setVisibility(VISIBLE);
    }

    /**
     * size is taken as sp by TextView.setTextSize.
     */
    public void setTextTileSize(int size) {
        tvTitle.setTextSize(size);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * @param back  标题文字
     * @param back1 GRAVITY_LEFT 靠左，其他值居中
     */
    public void setTextTitle(String back, int back1) {
        clearView();
        if (tvTitle.getVisibility() == GONE) {
            tvTitle.setVisibility(VISIBLE);
        }
        // Centered mode: addRule with 0 drops any RIGHT_OF rule left by an earlier left-aligned
        // call before CENTER_IN_PARENT is added.
        if (back1 != GRAVITY_LEFT) {
            rlTitleTxt.addRule(RelativeLayout.RIGHT_OF, 0);
            rlTitleTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Equal margins on both sides keep the text centered while clearing the right-hand
            // icons, about 50 per icon: two icons give 101 on each side, and zero or more than
            // three icons fall back to 50.
            if (rightIconNum == 1) {
                rlTitleTxt.setMargins(DensityUtil.dip2px(context, 50), 0, DensityUtil.dip2px(context, 50), 0);
            } else if (rightIconNum == 2) {
                rlTitleTxt.setMargins(DensityUtil.dip2px(context, 101), 0, DensityUtil.dip2px(context, 101), 0);
            } else if (rightIconNum == 3) {
                rlTitleTxt.setMargins(DensityUtil.dip2px(context, 151), 0, DensityUtil.dip2px(context, 151), 0);
            } else {
                rlTitleTxt.setMargins(DensityUtil.dip2px(context, 50), 0, DensityUtil.dip2px(context, 50), 0);
            }

        } else {
            // Left mode clears CENTER_IN_PARENT and anchors the group right of the view carrying
            // ivBack's id, leftIconDistance away; setMargins also resets the right margin to zero.
            rlTitleTxt.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            rlTitleTxt.addRule(RelativeLayout.RIGHT_OF, ivBack.getId());
            rlTitleTxt.addRule(RelativeLayout.CENTER_VERTICAL);
            rlTitleTxt.setMargins(DensityUtil.dip2px(context, leftIconDistance), 0, 0, 0);
        }

        tvTitle.setText(back);
        // The params were changed in place, so a layout request is needed for the new rules and
        // margins to take effect.
        llTitleTxt.requestLayout();
        rlParents.requestLayout();
    }

    /**
     * Scans the direct children of rlParents and removes tvTitle if it is one of them.
     */
    private void clearView() {
        for (int i = 0; i < rlParents.getChildCount(); i++) {
            if (rlParents.getChildAt(i).equals(tvTitle)) {
                rlParents.removeView(tvTitle);
            }
        }
    }


    /**
     * 添加点击
     */
    public void setDownListener(PullDownListener listener) {
        // One listener instance serves both the arrow and the title, so a tap on either triggers
        // the same callback.
        DownUpOnclickListenr oPhotoClickListenr = new DownUpOnclickListenr(listener);
        ivDown.setOnClickListener(oPhotoClickListenr);
        tvTitle.setOnClickListener(oPhotoClickListenr);
    }

    /**
     * Stores the inverse of isP in jiantouState: true becomes false and false becomes true.
     */
    public void setDownPullState(boolean isP) {
        jiantouState = isP;
        if (isP) {
            jiantouState = false;
        } else {
            jiantouState = true;
        }
    }

    public interface PullDownListener {
        void windowDown();

        void windowUp();
    }

    /**
     * Rotates the arrow from 180 back to 0 degrees over 500 ms; initDownAnimation does the
     * reverse.
     */
    private void initUpAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivDown, "rotation", 180, 0);
        animator.setDuration(500);
        animator.start();
    }

    private void initDownAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivDown, "rotation", 0, 180);
        animator.setDuration(500);
        animator.start();
    }


    /**
     * 标题与下拉箭头的点击监听
     */
    private class DownUpOnclickListenr implements OnClickListener {
        private PullDownListener listener;

        public DownUpOnclickListenr(PullDownListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Every tap calls windowDown and never windowUp; the listener passed to
            // setDownListener must be non-null or this throws.
            listener.windowDown();
        }
    }
}
