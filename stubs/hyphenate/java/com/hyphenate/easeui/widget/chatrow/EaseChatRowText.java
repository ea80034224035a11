// Stand-in for the EaseUI kit's EaseChatRowText as the project uses it: the text message row (its layout is
// built in code: time, avatar, nick, a bubble with the text, send status), and the base of the project's
// card/notice rows, which inflate their own layouts, set isShowDiy and bind their views themselves.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

public class EaseChatRowText extends EaseChatRow {

    /** True when the row shows its own layout instead of the plain text bubble; the text is then not bound here. */
    protected boolean isShowDiy;

    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // This stub builds the row's views in code, while EaseUI's EaseChatRowText inflates its
        // received or sent message layout.
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);

        TextView time = new TextView(context);
        time.setId(R.id.timestamp);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time.setTextColor(Color.GRAY);
        time.setGravity(Gravity.CENTER);
        addView(time, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(received ? Gravity.START : Gravity.END);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.iv_userhead);
        GradientDrawable face = new GradientDrawable();
        face.setShape(GradientDrawable.OVAL);
        face.setColor(received ? 0xFF2196F3 : 0xFF4CAF50);
        avatar.setImageDrawable(face);
        int size = (int) (40 * density);
        LayoutParams avatarParams = new LayoutParams(size, size);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(pad, 0, pad, 0);
        TextView nick = new TextView(context);
        nick.setId(R.id.tv_userid);
        nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nick.setTextColor(Color.GRAY);
        column.addView(nick);

        LinearLayout bubbleLine = new LinearLayout(context);
        bubbleLine.setOrientation(HORIZONTAL);
        bubbleLine.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(bubbleLine);

        TextView text = new TextView(context);
        text.setId(R.id.tv_chatcontent);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(Color.BLACK);
        text.setPadding(pad, pad, pad, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(6 * density);
        bubble.setColor(received ? Color.WHITE : 0xFFA0E75A);
        LinearLayout bubbleView = new LinearLayout(context);
        bubbleView.setId(R.id.bubble);
        bubbleView.setBackground(bubble);
        bubbleView.addView(text);

        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.progress_bar);
        ImageView status = new ImageView(context);
        status.setId(R.id.msg_status);
        status.setImageResource(android.R.drawable.stat_notify_error);
        int statusSize = (int) (20 * density);
        if (received) {
            bubbleLine.addView(bubbleView);
        } else {
            bubbleLine.addView(progress, new LayoutParams(statusSize, statusSize));
            bubbleLine.addView(status, new LayoutParams(statusSize, statusSize));
            bubbleLine.addView(bubbleView);
        }

        if (received) {
            line.addView(avatar, avatarParams);
            line.addView(column);
        } else {
            line.addView(column);
            line.addView(avatar, avatarParams);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        if (!isShowDiy && contentView != null && message.getBody() instanceof EMTextMessageBody) {
            // The text is set as is in this stub; EaseUI passes it through
            // EaseSmileUtils.getSmiledText, so emoji codes show as images there.
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        handleTextMessage();
    }

    /** Shows the send state of an own message: a progress while sending, the error icon when it failed. */
    protected void handleTextMessage() {
        // Only visibility from the current status is set here; EaseUI's version also registers a
        // send callback for a sent message and sends a read ack for a received one-to-one message
        // that is not yet acked.
        if (message.direct() != EMMessage.Direct.SEND) {
            return;
        }
        EMMessage.Status status = message.status();
        if (progressBar != null) {
            progressBar.setVisibility(status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE
                    ? View.VISIBLE : View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
