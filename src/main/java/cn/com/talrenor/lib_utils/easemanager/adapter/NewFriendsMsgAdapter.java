/*
 * Binds each friend-request row by looking up the sender's cached profile through EaseUserUtils,
 * falling back to the raw sender id when no profile or nick exists. The request status picks the
 * row's form: only BEINVITEED shows the agree button, and every other status shows a status line.
 * Tapping agree runs acceptInvitation on a new thread. It accepts through the EMClient contact
 * manager, sets the message to AGREED in memory and in the database through InviteMessgeDao, then
 * redraws the list on the UI thread. The context must be an Activity, because results are posted
 * back with runOnUiThread.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.db.InviteMessgeDao;
import cn.com.talrenor.lib_utils.easemanager.domain.InviteMessage;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.T;

import java.util.List;

/**
 * Friend requests: who, the reason, and the state. A request to the signed-in user has an agree
 * button, which accepts it in the chat SDK and marks the row agreed.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

    private final Context context;
    /**
     * Used only to write the new status after an invitation is accepted.
     */
    private final InviteMessgeDao messgeDao;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        messgeDao = new InviteMessgeDao(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise em_row_invite_msg is inflated without
        // attaching it, because the list attaches the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.em_row_invite_msg, parent, false);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView reason = (TextView) view.findViewById(R.id.message);
        Button agree = (Button) view.findViewById(R.id.agree);
        TextView status = (TextView) view.findViewById(R.id.user_state);

        final InviteMessage msg = getItem(position);
        EaseUser user = EaseUserUtils.getUserInfo(msg.getFrom());
        // For example, with no cached profile, or a profile whose nick is null, the row shows the
        // sender id instead.
        name.setText(user != null && user.getNick() != null ? user.getNick() : msg.getFrom());
        GlideUtls.glideRound(context, user != null ? user.getAvatar() : null, avatar);
        // A null reason becomes an empty string, so a recycled row never keeps the text of the row
        // it last showed.
        reason.setText(msg.getReason() == null ? "" : msg.getReason());

        // Both views are reset on every bind, because a recycled row may come from a row with a
        // different status; each branch below then turns on only what it needs.
        agree.setVisibility(View.GONE);
        status.setVisibility(View.VISIBLE);
        InviteMessage.InviteMessageStatus state = msg.getStatus();
        if (state == InviteMessage.InviteMessageStatus.BEINVITEED) {
            status.setVisibility(View.GONE);
            agree.setVisibility(View.VISIBLE);
            // The listener is set again on each bind and captures this row's final msg, so a
            // recycled button always acts on the message now shown.
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptInvitation(msg);
                }
            });
            // The fixed default text is used only when the sender gave no reason; otherwise the
            // reason set above stays.
            if (msg.getReason() == null) {
                reason.setText("请求加你为好友");
            }
        } else if (state == InviteMessage.InviteMessageStatus.AGREED) {
            status.setText("已同意");
        } else if (state == InviteMessage.InviteMessageStatus.BEAGREED) {
            status.setText("已同意你的好友请求");
        } else if (state == InviteMessage.InviteMessageStatus.BEREFUSED) {
            status.setText("已拒绝你的好友请求");
        } else {
            // Any status not handled above gets an empty line, so no text is left over from a
            // recycled row.
            status.setText("");
        }
        return view;
    }

    /**
     * accept invitation
     */
    private void acceptInvitation(final InviteMessage msg) {
        // The SDK call runs on its own thread to keep it off the UI thread; list changes are
        // posted back to the UI thread afterwards.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                    // The status changes only after acceptInvitation returns without throwing; on
                    // failure the row stays BEINVITEED and keeps its agree button.
                    msg.setStatus(InviteMessage.InviteMessageStatus.AGREED);
                    ContentValues values = new ContentValues();
                    // Stored as the enum ordinal, which DemoDBManager.getMessagesList reads back
                    // by index into values(), so reordering the enum would remap rows already
                    // stored.
                    values.put(InviteMessgeDao.COLUMN_NAME_STATUS, msg.getStatus().ordinal());
                    messgeDao.updateMessage(msg.getId(), values);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Redrawing makes getView see AGREED and swap the button for the
                            // status line.
                            notifyDataSetChanged();
                        }
                    });
                } catch (final Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure nothing is written; the exception message is shown after
                            // a fixed prefix.
                            T.showThort(context, "同意失败:" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
