/*
 * Builds a list row holding one vertically centred text label, indented from the left, over the
 * app_selector_item background. initView reads the default text size, then initXML resolves the
 * text, size and colour attributes, and the TextView is created from those values. setTextTitle
 * replaces the text afterwards.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;

public class ESOnlyTextItemLayout extends RelativeLayout {

    /***
     * 根据xml上设置的文字大小计算，此项能否使用，取决的其所在的父容器的体积，<br>
     * 如果这个数据使用的不合理，父容器可能无法容纳此View，而且没有任何提示
     */
    private int textsize;
    /**
     * xml 中设置的文字大小
     **/
    private float textXmlSize;
    private int thisTextColor;
    private String text;
    private TextView textView;

    public ESOnlyTextItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESOnlyTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {

        /**获取该控件距离左边的距离**/
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        // Read before initXML because it is the sp fallback used there.
        textsize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);

        initXML(context, attrs);

        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        /**默认垂直居中**/
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only a left margin is set; leftMargin is in dp and is converted to pixels here.
        lpText.setMargins(DensityUtil.dip2px(context,leftMargin), 0, 0, 0);

        textView = new TextView(context);
        // The size is already in pixels, so the PX unit avoids scaling it as sp a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textXmlSize);
        textView.setTextColor(thisTextColor);
        textView.setText(text);

        addView(textView, lpText);

        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));


    }

    private void initXML(Context context, AttributeSet attrs) {

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        // A size given in XML is converted to pixels by getDimension; otherwise textsize is taken
        // as sp, e.g. 16 sp at a scaled density of 3.0 gives 48 px.
        textXmlSize = ta.getDimension(R.styleable.ESItemValue_item_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, context.getResources().getDisplayMetrics()));
        text = ta.getString(R.styleable.ESItemValue_item_text_name);
        // Falls back to the mine_item_text_urser_444 colour resource when item_text_color is
        // absent.
        thisTextColor = ta.getColor(R.styleable.ESItemValue_item_text_color, context.getResources().getColor(R.color.mine_item_text_urser_444));
        ta.recycle();

    }

    //***********************************************************
    //***************************methods**************************
    //***********************************************************

    /**
     * 设置该组件的文本数据
     *
     * @param str 要设置该组件的文本数据
     */
    public void setTextTitle(String str) {
        textView.setText(str);
    }
}
