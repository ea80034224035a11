/*
 * A settings row that shows a title on the left and an on/off image on the right, all built in
 * code. Construction reads default sizes from integer resources and lets XML attributes override
 * the text size, color and title. It then adds the title and the switch image as children, placed
 * with RelativeLayout rules. The switch state lives in one boolean: a tap on the image flips it,
 * swaps the image and calls the listener, while setOnOffState changes the image and state without
 * calling anyone. Taps do nothing until setButtonListener has been called.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;

/**
 * Description:我的item Item值为左边标题 右边是开关
 */
public class ESSettingButtonItemLayout extends RelativeLayout {
    /**
     * Current switch state. It starts false to match the off image that initView sets.
     */
    private boolean isState =false;
    private TextView textView;
    private ImageView ivOnOffButton;
    /**
     * Title text size in pixels, resolved by initXML from the XML attribute or from the sp
     * fallback in textsize.
     */
    private float textXmlSize;
    /**
     * Default title size in sp, read from a resource before initXML converts it to pixels.
     */
    private int textsize;

    private int thisTextColor;
    private String textName;


    /**
     * Right margin of the switch in dp, converted with DensityUtil where it is applied.
     */
    private int marginRight;
    /**
     * 开关监听
     */
    public interface OnOffListener{
        /**
         * 开状态操作
         */
        void onState(View view);
        /**
         * 关状态操作
         */
        void offState(View view);
    }

    public ESSettingButtonItemLayout(Context context) {
        super(context);
        // initXML gets null attributes here, so only theme or resource defaults apply and the
        // title stays null until setESTitle is called.
        initView(context, null);

    }

    public ESSettingButtonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context  context,AttributeSet attrs){
        // These integer resources hold dp or sp numbers; they are converted to pixels only where
        // they are applied.
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);

        textsize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);


        marginRight = context.getResources().getInteger(R.integer.item_margin_right_15);//居右边距



        // Must run after textsize is read, because the fallback size is built from it, and before
        // textView is created, because the view uses its results.
        initXML(context,attrs);

        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        lpText.setMargins(DensityUtil.dip2px(context,leftMargin),0,0,0);

        textView = new TextView(context);
        // textXmlSize is already in pixels, from getDimension or applyDimension, so
        // COMPLEX_UNIT_PX keeps it from being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textXmlSize);
        textView.setTextColor(thisTextColor);
        textView.setText(textName);

        RelativeLayout.LayoutParams lpOnOff = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);


        int buttonHeight = context.getResources().getInteger(R.integer.item_on_off_height);
        int buttonWidth = context.getResources().getInteger(R.integer.item_on_off_width);



        lpOnOff.height = DensityUtil.dip2px(context,buttonHeight);
        lpOnOff.width = DensityUtil.dip2px(context,buttonWidth);

        ivOnOffButton = new ImageView(context);
        lpOnOff.addRule(RelativeLayout.CENTER_VERTICAL);
        lpOnOff.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpOnOff.setMargins(0,0,DensityUtil.dip2px(context,marginRight),0);

        // Starts with the off image, consistent with isState being false.
        ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_off);

        addView(textView,lpText);
        addView(ivOnOffButton,lpOnOff);

        // The selector drawable gives the whole row its pressed feedback.
        this.setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    private void initXML(Context context,AttributeSet attrs){
        // Both default style arguments are 0, so values come only from the XML attributes and the
        // theme.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        // The fallback converts textsize from sp to px; for example, 16 sp at a scaled density of
        // 2.0 gives 32 px.
        textXmlSize = ta.getDimension(R.styleable.ESItemValue_item_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, context.getResources().getDisplayMetrics()));
        thisTextColor = ta.getColor(R.styleable.ESItemValue_item_text_color, context.getResources().getColor(R.color.mine_item_text_urser_444));
        textName = ta.getString(R.styleable.ESItemValue_item_text_name);
        // The TypedArray must not be read after it is recycled, so every value is copied into a
        // field first.
        ta.recycle();
    }

    /**
     * Each call replaces the click listener on the image, so only the most recent OnOffListener
     * receives callbacks.
     */
    private void initListener(final OnOffListener listener){
        ivOnOffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image changes before the callback but the flag changes after it, so
                // isState() called inside the callback still reports the old state.
                if (isState){
                    ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_off);
                    listener.offState(ESSettingButtonItemLayout.this);
                    isState = false;
                }else{
                    ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_on);
                    listener.onState(ESSettingButtonItemLayout.this);
                    isState =true;
                }
            }
        });
    }

    public boolean isState(){
        return isState;
    }
    /**
     * Sets the image and flag directly and calls no listener, which suits restoring a saved state.
     */
    public void setOnOffState(boolean currentState){
        if (currentState){
            ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_on);
            isState =true;
        }else{
            ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_off);
            isState =false;
        }
    }

    public void setButtonListener(OnOffListener listener){
        initListener(listener);
    }

    /**
     * Replaces any title that came from the item_text_name attribute.
     */
    public void setESTitle(String title){
        textView.setText(title);
    }


}
