/*
 * Lets EaseContactAdapter build or recycle each row first, then overwrites that row's avatar and
 * name with the contact's own image and nick.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter.esadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Friends to send a card to: face and name per row, indexed by initial letter for the sidebar.
 */
public class ESSendCardContactAdapter extends EaseContactAdapter {

    private final Context context;

    public ESSendCardContactAdapter(Context context, int resource, List<EaseUser> users) {
        super(context, resource, users);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent call comes first so that its row setup is kept; the layout passed as resource
        // must contain the avatar and name views found below.
        View view = super.getView(position, convertView, parent);
        EaseUser user = getItem(position);
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        // Rounded image loading is done by GlideUtls from the contact's avatar string.
        GlideUtls.glideRound(context, user.getAvatar(), avatarView);
        nameView.setText(user.getNick());
        return view;
    }
}
