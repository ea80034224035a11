/*
 * Builds a horizontal list row in code: a left label, then a RelativeLayout that fills the
 * remaining width and right-aligns an inner row. That inner row holds a one-line right text and an
 * optional arrow icon. initView reads integer resources as defaults, initXML resolves the
 * attributes against them, and the views are created only afterwards, so this order is required.
 * The public setters change the two texts and show or hide the arrow after construction.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;

public class ESRightTextItemLayout extends LinearLayout {


    private static final int TEXT_ID = 1111;
    private boolean isNeedJiantou;

    /***
     * 根据xml上设置的文字大小计算，此项能否使用，取决的其所在的父容器的体积，<br>
     * 如果这个数据使用的不合理，父容器可能无法容纳此View，而且没有任何提示
     */
    private int textLeftSize;
    private int textRightSize;
    /**
     * 左侧文字大小
     **/
    private float leftSize;
    private int thisTextColor;
    private int rightTextColor;
    private String leftText;
    private String rightTextName;
    private TextView textView;
    private LinearLayout righll;
    private LayoutParams lpRightText;
    private ImageView righIcon;
    private TextView rightTextView;
    private int rightTextSize;
    private int marginRight;//设置文本距离最右边的距离。
    private int lengthDp_15;

    private Context context;

    public ESRightTextItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESRightTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        /**获取该控件距离左边的距离**/
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        textLeftSize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);

        textRightSize = context.getResources().getInteger(R.integer.integer_item_right_textsize_14);
        // 15 dp in pixels, used for the row's top and bottom padding and as the left margin of the
        // right part.
        lengthDp_15 = DensityUtil.dip2px(context,15);

        // Kept in dp; it is converted with dip2px at each place it is used.
        marginRight = context.getResources().getInteger(R.integer.integer_item_right_margin_8);

        // Must follow the resource reads above, because initXML uses textLeftSize and
        // textRightSize as its fallbacks.
        initXML(context, attrs);
        /**
         * 最外部的linearLayout
         */
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // The 15 dp top and bottom padding sets the row's height around its wrap-content children.
        setPadding(0, lengthDp_15, 0, lengthDp_15);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        lpText.setMargins(DensityUtil.dip2px(context, leftMargin), 0, 0, 0);

        textView = new TextView(context);
        // setTextSize(float) treats its value as sp, so leftSize is a plain number of sp, not
        // pixels.
        textView.setTextSize(leftSize);
        textView.setTextColor(thisTextColor);
        textView.setText(leftText);

        // FILL_PARENT makes the right container take the width left over after the label, which
        // lets ALIGN_PARENT_RIGHT put the inner row at the row's right edge.
        LinearLayout.LayoutParams relRight = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        relRight.setMargins(0, 0, DensityUtil.dip2px(context, marginRight), 0);//四个参数按顺序分别是左上右下。
        // This call replaces all four margins set on the line above, so the effective margins are
        // 15 dp on the left and 5 dp on the right.
        relRight.setMargins(lengthDp_15, 0, DensityUtil.dip2px(context, 5), 0);


        //右边的相对布局Relativelayout,相对于线性布局，它的right设置 RelativeLayout.ALIGN_PARENT_RIGHT
        RelativeLayout rightRel = new RelativeLayout(context);


        lpRightText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpRightText.setMargins(0, 0, DensityUtil.dip2px(context, marginRight), 0);

        rightTextView = new TextView(context);
        rightTextView.setId(TEXT_ID);
        rightTextView.setTextSize(rightTextSize);
        rightTextView.setTextColor(rightTextColor);
        rightTextView.setText(rightTextName);
        //设置只显示一行
        rightTextView.setMaxLines(1);
        // With a single line and END ellipsizing, long right text is cut off with an ellipsis
        // instead of wrapping.
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);


        /**
         * 右侧的线性布局，内有一个textView，和一个箭头的ImageView
         */
        RelativeLayout.LayoutParams relSecond = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        relSecond.setMargins(0, 0, DensityUtil.dip2px(context, marginRight), 0);//四个参数按顺序分别是左上右下。
        // Again replaces the margins from the previous line, leaving 15 dp on the left and 5 dp on
        // the right of the inner row.
        relSecond.setMargins(lengthDp_15, 0, DensityUtil.dip2px(context, 5), 0);

        relSecond.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        righll = new LinearLayout(context);
        righll.setOrientation(LinearLayout.HORIZONTAL);
        righll.setGravity(Gravity.CENTER_VERTICAL);


        righll.addView(rightTextView, lpRightText);


        LinearLayout.LayoutParams linearLayoutParametersimage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The arrow is fixed at 16 by 16 dp, whatever the image size.
        linearLayoutParametersimage.height = DensityUtil.dip2px(context, 16);


        linearLayoutParametersimage.width = DensityUtil.dip2px(context, 16);
        righIcon = new ImageView(context);
        righIcon.setImageResource(R.mipmap.icon_item_open_black_right);
        // Hidden by default; it is shown below only when item_need_jiantou is true, and later
        // through setHaveRightIcon.
        righIcon.setVisibility(View.GONE);


        righll.addView(righIcon, linearLayoutParametersimage);


        if (isNeedJiantou) {
            righIcon.setVisibility(View.VISIBLE);
        }

        rightRel.addView(righll, relSecond);

        /**根据布局顺序加添加线性布局的控件**/

        addView(textView, lpText);
        addView(rightRel, relRight);

        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));


    }


    private void initXML(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        isNeedJiantou = ta.getBoolean(R.styleable.ESItemValue_item_need_jiantou, false);
        // getInt reads the attribute as a plain integer that then serves as an sp size; when the
        // attribute is absent, the integer resource value is used.
        leftSize = ta.getInt(R.styleable.ESItemValue_item_text_size, textLeftSize);
        // Becomes rightTextSize, which setTextSize also treats as sp.
        rightTextSize = ta.getInt(R.styleable.ESItemValue_item_right_text_size, textRightSize);

        thisTextColor = ta.getColor(R.styleable.ESItemValue_item_text_color, context.getResources().getColor(R.color.mine_item_text_urser_444));
        rightTextColor = ta.getColor(R.styleable.ESItemValue_item_right_text_color, context.getResources().getColor(R.color.mine_item_text_urser_444));
        leftText = ta.getString(R.styleable.ESItemValue_item_text_name);
        rightTextName = ta.getString(R.styleable.ESItemValue_item_right_text_name);
        ta.recycle();

    }

    //***********************************************************
    //***************************methods**************************
    //***********************************************************

    /**
     * 设置右侧的文本数据
     *
     * @param str 要设置的文本数据
     */
    public void setRightText(String str) {
        rightTextView.setText(str);
    }

    public void setLeftText(String string) {
        textView.setText(string);
    }

    public void setHaveRightIcon(boolean isNeedJiantou) {
        // GONE removes the arrow's 16 dp from the inner row, so the right-aligned text moves up to
        // the edge.
        if (isNeedJiantou) {
            righIcon.setVisibility(View.VISIBLE);
        } else {
            righIcon.setVisibility(View.GONE);
        }

    }
}
