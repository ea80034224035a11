/*
 * Builds the comment action dialog in code, with no layout file. The constructor only stores the
 * presenter, the comment, the post's feed position and the delete flag; the rows are created in
 * onCreate. onClick tells the actions apart by comparing the tapped view with the stored row
 * fields, and each action closes the dialog afterwards.
 */
package test.circle.weight.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import test.circle.bean.CommentItem;
import test.circle.mvp.presenter.CirclePresenter;

/**
 * Actions on one comment of a post: 复制 puts its text on the clipboard; 删除, offered only when
 * the viewer may delete it, has the presenter delete it (the feed then drops it).
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final CirclePresenter mPresenter;
    private final CommentItem mCommentItem;
    /**
     * Position of the post in the feed, handed unchanged to deleteComment.
     */
    private final int mCirclePosition;
    /**
     * Fixed at construction; it decides in onCreate whether a delete row is created at all.
     */
    private final boolean canDelete;

    private TextView copyTv;
    /**
     * Stays null when deleting is not offered, so the delete branch of onClick can never match a
     * tapped view.
     */
    private TextView deleteTv;

    public CommentDialog(Context context, CirclePresenter presenter, CommentItem commentItem,
                         int circlePosition, boolean canDelete) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mCommentItem = commentItem;
        this.mCirclePosition = circlePosition;
        this.canDelete = canDelete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before the content is set, which is why it
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);

        copyTv = createItem("复制");
        body.addView(copyTv);
        if (canDelete) {
            deleteTv = createItem("删除");
            body.addView(deleteTv);
        }
        setContentView(body);

        Window window = getWindow();
        if (window != null) {
            // The dialog takes 65% of the screen width, so on a 1080 px screen it is 702 px wide;
            // the height wraps its rows.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.65f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private TextView createItem(String text) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is converted from dp: at density 2 the sides are 40 px and the top and bottom 28
        // px.
        int padH = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        int padV = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        item.setPadding(padH, padV, padH, padV);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog itself handles clicks for both rows; onClick sorts them out by identity.
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v == copyTv) {
            if (mCommentItem != null) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // A comment with null content puts an empty string on the clipboard instead of
                    // failing.
                    String content = mCommentItem.getContent() == null ? "" : mCommentItem.getContent();
                    clipboard.setPrimaryClip(ClipData.newPlainText("comment", content));
                }
            }
            // The dialog closes even when nothing could be copied.
            dismiss();
        } else if (v == deleteTv) {
            // Deleting needs both a presenter and a comment; without them the dialog still closes
            // and nothing is deleted.
            if (mPresenter != null && mCommentItem != null) {
                mPresenter.deleteComment(mCirclePosition, mCommentItem);
            }
            dismiss();
        }
    }
}
