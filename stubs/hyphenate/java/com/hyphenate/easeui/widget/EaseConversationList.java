// Stand-in for the EaseUI kit's EaseConversationList as the project changed it: a ListView of the signed-in
// user's conversations (avatar, name, last message, its time, unread count; pinned rows tinted), where a null
// item is the message-remind entry drawn from the user's EaseMessageRemind row.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.TopUser;
import com.hyphenate.easeui.litepal.EaseMessageRemind;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;

import org.litepal.crud.DataSupport;

import java.util.List;
import java.util.Map;

public class EaseConversationList extends ListView {

    private static final int PINNED_BACKGROUND = 0xFFF2F2F2;
    private static final String REMIND_TITLE = "消息提醒";

    private List<EMConversation> conversations;
    private Map<String, TopUser> topMap;
    private ConversationAdapter adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ListView here; EaseUI's EaseConversationList also reads its
     * EaseConversationList styled attributes (text colours and sizes) from them.
     */
    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows this list (the caller refills the same list object and calls refresh()); topMap holds the pinned
     * conversations by ext field, "diy_huanxin_id" for the remind entry.
     */
    public void init(List<EMConversation> conversationList, List<EMConversation> topList, Map<String, TopUser> topMap) {
        this.conversations = conversationList;
        this.topMap = topMap;
        adapter = new ConversationAdapter();
        setAdapter(adapter);
    }

    /** The conversation at a position; null for the message-remind entry. */
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isPinned(EMConversation conversation) {
        if (topMap == null) {
            return false;
        }
        return topMap.containsKey(conversation == null ? EaseConstant.DIY_HUANXIN_ID : conversation.getExtField());
    }

    /** The views of one row, built in code. */
    private static final class RowViews {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView message;
        TextView unread;
    }

    private final class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built in code by createRow in this stub, while EaseUI's conversation
            // adapter inflates each row from an XML layout.
            View row = convertView != null ? convertView : createRow(parent.getContext());
            RowViews views = (RowViews) row.getTag();
            EMConversation conversation = getItem(position);
            Context context = row.getContext();
            row.setBackgroundColor(isPinned(conversation) ? PINNED_BACKGROUND : Color.TRANSPARENT);
            Glide.clear(views.avatar);
            // A plain coloured circle stands in for the avatar here; EaseUI's adapter sets avatar
            // images through EaseUserUtils and uses a group icon drawable for groups.
            views.avatar.setImageDrawable(circle(conversation == null ? 0xFFFF9800
                    : conversation.isGroup() ? 0xFF4CAF50 : 0xFF2196F3));
            if (conversation == null) {
                bindRemind(context, views);
            } else {
                bindConversation(context, conversation, views);
            }
            return row;
        }

        private void bindRemind(Context context, RowViews views) {
            EaseMessageRemind remind = null;
            String userId = PreferenceUtils.getPrefString(context, "person_userId", "");
            List<EaseMessageRemind> reminds = DataSupport.where("userId=?", userId).find(EaseMessageRemind.class);
            if (reminds.size() == 1) {
                remind = reminds.get(0);
            }
            views.name.setText(remind != null && !TextUtils.isEmpty(remind.getTitle()) ? remind.getTitle() : REMIND_TITLE);
            views.message.setText(remind != null && remind.getMessageContent() != null ? remind.getMessageContent() : "");
            views.time.setText(remind != null && remind.getTime() > 0 ? EaseCommonUtils.getTimestampString(remind.getTime()) : "");
            showUnread(views, remind != null && !remind.isRead() ? remind.getUnreadLabel() : 0);
        }

        private void bindConversation(Context context, EMConversation conversation, RowViews views) {
            String id = conversation.conversationId();
            String name = id;
            String avatar = null;
            if (conversation.isGroup()) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                if (group != null) {
                    name = group.getGroupName();
                }
            } else {
                EaseUser user = EaseUserUtils.getUserInfo(id);
                if (user != null) {
                    name = user.getNick();
                    avatar = user.getAvatar();
                }
            }
            views.name.setText(name);
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(context).load(avatar).into(views.avatar);
            }
            EMMessage last = conversation.getLastMessage();
            views.message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, context));
            views.time.setText(last == null ? "" : EaseCommonUtils.getTimestampString(last.getMsgTime()));
            showUnread(views, conversation.getUnreadMsgCount());
        }

        private void showUnread(RowViews views, int count) {
            if (count > 0) {
                views.unread.setText(count > 99 ? "99+" : String.valueOf(count));
                views.unread.setVisibility(View.VISIBLE);
            } else {
                views.unread.setVisibility(View.INVISIBLE);
            }
        }

        private GradientDrawable circle(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            return drawable;
        }

        private View createRow(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            RowViews views = new RowViews();
            views.avatar = new ImageView(context);
            views.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (48 * density);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(size, size);
            avatarParams.rightMargin = pad;
            row.addView(views.avatar, avatarParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            texts.addView(top);
            views.name = text(context, 16, Color.BLACK);
            top.addView(views.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            views.time = text(context, 12, Color.GRAY);
            top.addView(views.time);

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            texts.addView(bottom);
            views.message = text(context, 14, Color.GRAY);
            bottom.addView(views.message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            views.unread = text(context, 12, Color.WHITE);
            views.unread.setGravity(Gravity.CENTER);
            views.unread.setMinWidth((int) (18 * density));
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(9 * density);
            badge.setColor(Color.RED);
            views.unread.setBackground(badge);
            bottom.addView(views.unread);

            row.setTag(views);
            return row;
        }

        private TextView text(Context context, int sp, int color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        }
    }
}
