/*
 * Builds a list row in code: a left icon followed by a text label to its right, both vertically
 * centred, over the app_selector_item background. initView first reads integer resources used as
 * defaults, then initAttr resolves the XML attributes against them. Only after that are the
 * ImageView and TextView created from those values, so this order of steps matters.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;

public class ESImageTextItemLayout extends RelativeLayout {
    /**
     * Fixed id given to the icon so the label's RIGHT_OF rule can reference it.
     */
    public static final int ITEM_IMAGE_ID = 110003;

    /***
     * 根据xml上设置的文字大小计算，此项能否使用，取决的其所在的父容器的体积，<br>
     * 如果这个数据使用的不合理，父容器可能无法容纳此View，而且没有任何提示
     */
    private int textsize;
    /**
     * xml 中设置的文字大小
     **/
    private float textXmlSize;
    private int imageLeft;

    private int imageSize;
    private int textColor;

    private String textName;

    private TextView textView;
    private ImageView imageView;

    /**
     * Default icon edge in dp; it must be read before initAttr, which converts it to pixels as the
     * fallback size.
     */
    private int itemIconSmallSize;

    /**
     * With null attrs the children are built from the default image, text size and colour.
     */
    public ESImageTextItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESImageTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {

        /**获取该控件距离左边的距离**/
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        itemIconSmallSize = context.getResources().getInteger(R.integer.integer_item_left_image);
        // Also must be set before initAttr, where it serves as the sp fallback for the text size.
        textsize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);

        initAttr(context, attrs);

        LayoutParams lpImage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Width and height are both imageSize, so the icon is square and the WRAP_CONTENT values
        // above are overwritten.
        lpImage.width = imageSize;
        lpImage.height = imageSize;
        lpImage.addRule(RelativeLayout.CENTER_VERTICAL);

        imageView = new ImageView(context);
        imageView.setId(ITEM_IMAGE_ID);
        // leftMargin is a dp value converted to pixels; the label uses the same gap from the icon.
        lpImage.setMargins(DensityUtil.dip2px(context,leftMargin), 0, 0, 0);
        imageView.setImageResource(imageLeft);

        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        /**默认垂直居中**/
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        lpText.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        lpText.setMargins(DensityUtil.dip2px(context,leftMargin), 0, 0, 0);

        textView = new TextView(context);
        // textXmlSize is already in pixels, from getDimension or applyDimension, so the unit must
        // be PX; the default sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textXmlSize);
        textView.setTextColor(textColor);
        textView.setText(textName);

        addView(imageView, lpImage);
        addView(textView, lpText);

        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    private void initAttr(Context context, AttributeSet attrs) {

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        imageLeft = ta.getResourceId(R.styleable.ESItemValue_item_image_src, R.mipmap.mine_setting);
        // getDimension returns pixels; the fallback is itemIconSmallSize run through dip2px, and
        // the int cast drops any fraction.
        imageSize = (int) ta.getDimension(R.styleable.ESItemValue_item_image_size, DensityUtil.dip2px(context,itemIconSmallSize));

        // The fallback treats textsize as sp, e.g. 16 sp at a scaled density of 2.0 becomes 32 px.
        textXmlSize = ta.getDimension(R.styleable.ESItemValue_item_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, context.getResources().getDisplayMetrics()));
        textColor = ta.getColor(R.styleable.ESItemValue_item_text_color, context.getResources().getColor(R.color.mine_item_text_urser_444));
        // No default here: without item_text_name, textName is null and the label starts empty.
        textName = ta.getString(R.styleable.ESItemValue_item_text_name);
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
    public void setESText(String str) {
        textView.setText(str);
    }

    public void setESImag(int imagId) {
        imageView.setImageResource(imagId);
    }
}
