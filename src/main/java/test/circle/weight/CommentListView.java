/*
 * setDatas stores the list and notifyDataSetChanged rebuilds every child from it, so the order of
 * the children always matches the order of the list. getView builds each line as coloured text:
 * appendName colours each name, and the rest of the line uses the content colour. The click and
 * long-click listeners are read when the event happens, so listeners set after the lines were
 * built still receive the events.
 */
package test.circle.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import test.circle.bean.CommentItem;
import test.circle.bean.User;

/**
 * A post's comments, one line (child view) per comment in list order: "名字: 内容", or for a
 * reply "名字 回复 对方: 内容". A tap or long press on a line reports that comment's index. Child i
 * is comment i, which the feed relies on to find the line being replied to.
 */
public class CommentListView extends LinearLayout {

    private static final int COLOR_NAME = Color.parseColor("#3F6CA8");
    private static final int COLOR_CONTENT = Color.parseColor("#333333");
    /**
     * Grey background shown while a line is being touched.
     */
    private static final int COLOR_PRESSED = Color.parseColor("#CCCCCC");

    /**
     * Starts empty, so notifyDataSetChanged works even before setDatas has been called.
     */
    private List<CommentItem> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setDatas(List<CommentItem> datas) {
        // The caller's list is kept, not copied, so later changes to it appear only after
        // notifyDataSetChanged runs again.
        mDatas = datas == null ? new ArrayList<CommentItem>() : datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Every call throws away all the lines and builds new ones, so each call costs work in
        // proportion to the number of comments.
        removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            addView(getView(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * position is fixed when the line is built, and the listeners report this index back.
     */
    private View getView(final int position) {
        CommentItem bean = mDatas.get(position);
        TextView commentTv = new TextView(getContext());
        commentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        commentTv.setTextColor(COLOR_CONTENT);
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        commentTv.setPadding(0, pad, 0, pad);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Example: user "A" replying to "B" with "hi" gives "A 回复 B: hi", where "A" (offsets 0 to
        // 1) and "B" (offsets 5 to 6) are coloured.
        appendName(builder, bean.getUser());
        User toReplyUser = bean.getToReplyUser();
        if (toReplyUser != null) {
            builder.append(" 回复 ");
            appendName(builder, toReplyUser);
        }
        builder.append(": ");
        // With no content the line ends in ": ".
        if (bean.getContent() != null) {
            builder.append(bean.getContent());
        }
        commentTv.setText(builder);

        commentTv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Grey while pressed, as a tap target.
                int action = event.getAction();
                // The grey is cleared only on UP or CANCEL; a finger that slides off the line
                // keeps it grey until then.
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(COLOR_PRESSED);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                // Returning false lets the touch go on to the click and long-click listeners
                // below.
                return false;
            }
        });
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        commentTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    // Returning true consumes the long press, so no click follows when the finger
                    // is lifted.
                    return true;
                }
                // With no listener, normal handling goes on, and a click may follow on release.
                return false;
            }
        });
        return commentTv;
    }

    private void appendName(SpannableStringBuilder builder, User user) {
        // A missing user, or a user with no name, adds empty text.
        String name = user == null || user.getName() == null ? "" : user.getName();
        int start = builder.length();
        builder.append(name);
        // Only the characters just appended are coloured, from start up to the new length.
        builder.setSpan(new ForegroundColorSpan(COLOR_NAME), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
