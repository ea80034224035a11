/*
 * Row showing a left avatar image and a contact name, built by inflating es_widget_contact_item
 * and adding it as the only child; the two setters write straight into the inflated image and name
 * views.
 */
package cn.com.talrenor.lib_utils.weight.mineitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

public class ESContactTitleLayout extends RelativeLayout {
    private String itemName;
    private ImageView avatar;
    private TextView nameView;
    private TextView unreadMsgView;

    private int image;

    public ESContactTitleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESContactTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        View inflate = LayoutInflater.from(context).inflate(R.layout.es_widget_contact_item, null);
        avatar = inflate.findViewById(R.id.es_avatar);
        nameView = inflate.findViewById(R.id.es_item_name);

        // Zero is never a valid resource id, so in that case the image defined in the layout is
        // kept.
        if (image != 0){
            avatar.setImageResource(image);
        }

        nameView.setText(itemName);

        addView(inflate);
    }


    /**
     * 设置联系人名字
     *
     * @param name 名字
     */
    public void setItemContactName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置左侧图片
     * @param resouceId
     */
    public void setLeftImage(int resouceId){
        // resouceId must be a drawable resource id; setImageResource replaces whatever the layout
        // or an earlier call set.
        avatar.setImageResource(resouceId);
    }
}
