/*
 * Inflates an icon, a name and an unread badge into this LinearLayout. init fills name and icon
 * from XML attributes when they are given and starts with the badge hidden. setUnreadCount later
 * shows or hides the badge.
 */
package cn.com.talrenor.lib_utils.easemanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

/**
 * An entry row of the contacts screens (new friends, groups, ...): an icon, a name and a red
 * unread count. Name and icon come from the layout attributes contactItemName and
 * contactItemImage.
 */
public class ContactItemView extends LinearLayout {

    private ImageView avatar;
    private TextView nameView;
    private TextView unreadMsgView;

    public ContactItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with this view as parent, so the layout's views become its children and
        // findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.em_widget_contact_item, this);
        avatar = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        unreadMsgView = (TextView) findViewById(R.id.unread_msg_number);
        // Only the XML constructor passes attributes; built in code, the row keeps the layout's
        // own name and icon. A missing name or an image id of 0 also keeps those defaults.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
            String name = ta.getString(R.styleable.ContactItemView_contactItemName);
            int image = ta.getResourceId(R.styleable.ContactItemView_contactItemImage, 0);
            // The values are read before recycle, since the TypedArray must not be used after it.
            ta.recycle();
            if (name != null) {
                nameView.setText(name);
            }
            if (image != 0) {
                avatar.setImageResource(image);
            }
        }
        hideUnreadMsgView();
    }


    /**
     * A count above 0 shows the red number; 0 or less hides it.
     */
    public void setUnreadCount(int unreadCount) {
        if (unreadCount > 0) {
            // A count of 7 shows "7".
            unreadMsgView.setText(String.valueOf(unreadCount));
            unreadMsgView.setVisibility(View.VISIBLE);
        } else {
            hideUnreadMsgView();
        }
    }

    public void hideUnreadMsgView() {
        // INVISIBLE keeps the badge's space, so the row does not shift when the badge appears.
        unreadMsgView.setVisibility(View.INVISIBLE);
    }
}
