/*
 * Compound list row for a contact: an avatar on the left, a name in the middle and, on the right,
 * a selection box, an arrow icon or a short text. init reads the item_text_name attribute,
 * inflates contact_item_layout, keeps references to its child views and adds the inflated tree as
 * the only child. The public setters then change those children, and each right-side setter leaves
 * at most one of the arrow and the right text visible.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

/**
 * 类描述： 绘制联系人部分 左边是头像，中部是名字（可以居左），最右边是两个提示按钮
 */
public class ESContactItemLayout extends RelativeLayout {

    private TextView tvContactName;

    private TextView tvContactRightText;

    private String itemName;

    private Context context;

    private ImageView ivSelectedButton;
    private ImageView ivLeftFace;
    private ImageView ivRightJianTou;
    private RelativeLayout rlSelectedButton;

    public ESContactItemLayout(Context context) {
        super(context);
        // With null attrs, itemName is null unless the theme supplies item_text_name, so the name
        // view starts empty.
        init(context,null);
    }

    public ESContactItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // initXml must run before the inflation below, because the name it reads is applied to
        // tvContactName there.
        initXml(context, attrs);
        this.context = context;
        View contactLayout = LayoutInflater.from(context).inflate(R.layout.contact_item_layout, null);
        ivLeftFace = contactLayout.findViewById(R.id.iv_left_face);
        ivSelectedButton = contactLayout.findViewById(R.id.iv_selected_button);
        rlSelectedButton= contactLayout.findViewById(R.id.rl_selected_button);
        tvContactName = contactLayout.findViewById(R.id.tv_contact_name);
        ivRightJianTou = contactLayout.findViewById(R.id.iv_right_jiantou);
        tvContactRightText = contactLayout.findViewById(R.id.tv_contact_right_text);
        tvContactName.setText(itemName);

        addView(contactLayout);
    }

    /**
     * 选择item时，是否有选择框
     * @param isHave
     */
    public void setHaveSelectedButton(boolean  isHave){
        // GONE rather than INVISIBLE, so a hidden box takes no space in the row.
        if (isHave){
            rlSelectedButton.setVisibility(VISIBLE);
        }else {
            rlSelectedButton.setVisibility(GONE);
        }
    }

    /**
     * Returns the RelativeLayout that wraps the selection icon, not the icon itself, so callers
     * can use the whole box area as a click target.
     */
    public RelativeLayout getIvSelectedButton(){
        return rlSelectedButton;
    }

    /**
     * 设置item是否被单选
     * @param state booiean类型，是否被单选
     */
    public void setSelectedState(boolean state){
        // Only sets the icon's selected flag; whether the box is shown at all is controlled
        // separately by setHaveSelectedButton.
        ivSelectedButton.setSelected(state);
    }

    private void initXml(Context context , AttributeSet attrs){
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        itemName = ta.getString(R.styleable.ESItemValue_item_text_name);
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // call.
        ta.recycle();
    }

    /**
     * 隐藏左侧头像
     */
    public void setNoLeftFace(){
        ivLeftFace.setVisibility(GONE);
    }

    /**
     * 显示头像
     */
    public void setHaveFace(){
        ivLeftFace.setVisibility(VISIBLE);
    }

    /**
     * 设置头像
     * @param resouceId
     */
    public void setLeftFace(String resouceId){
        // The String is passed unchanged to GlideUtls.glide, using the context captured in init.
        GlideUtls.glide(context, resouceId, ivLeftFace);
    }

    /**
     * 设置中部名字
     * @param name
     */
    public void setItemName(String name){
        tvContactName.setText(name);
    }

    /**
     * 隐藏右侧文字和箭头
     */
    public void setNoHaveRight(){
        ivRightJianTou.setVisibility(GONE);
        tvContactRightText.setVisibility(GONE);
    }

    public ImageView getIvLeftFace(){
        return ivLeftFace;
    }

    /**
     * 仅仅显示右侧箭头
     */
    public ImageView setHaveRightJiantou(){
        // Shows only the arrow and returns it, so the caller can change its image or attach a
        // listener.
        ivRightJianTou.setVisibility(VISIBLE);
        tvContactRightText.setVisibility(GONE);
        return ivRightJianTou;
    }

    public TextView getTvContactName(){
        return tvContactName;
    }

    /**
     * 设置右侧文字
     * */
    public void setRightText(String rightText){
        // Hides the arrow whenever text is shown, so through these setters the right side never
        // shows both at once.
        ivRightJianTou.setVisibility(GONE);
        tvContactRightText.setVisibility(VISIBLE);
        tvContactRightText.setText(rightText);
    }

    /**
     * Reuses the arrow ImageView for a caller-chosen icon and hides the right text.
     */
    public void setRightIcon(int resouceId){
        ivRightJianTou.setVisibility(VISIBLE);
        ivRightJianTou.setImageResource(resouceId);
        tvContactRightText.setVisibility(GONE);
    }

    public ImageView getIvRightImagView(){
        return ivRightJianTou;
    }
}
