/*
 * Shows the like list as one span-styled text. setDatas stores the list (null becomes an empty
 * list) and calls notifyDataSetChanged, which rebuilds the whole text. Each name gets a
 * NameClickSpan holding that name's index, and the text's CircleMovementMethod handles touches on
 * it. A caller that changes the stored list must call notifyDataSetChanged again, because the text
 * is not rebuilt on its own.
 */
package test.circle.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import test.circle.bean.FavortItem;
import test.circle.bean.User;
import test.circle.spannable.CircleMovementMethod;

/**
 * The names of the people who liked a post, in list order and separated by commas, e.g.
 * "张三, 李四". Each name is clickable and reports its index in the list.
 */
public class PraiseListView extends TextView {

    private static final int COLOR_NAME = Color.parseColor("#3F6CA8");
    private static final String SEPARATOR = ", ";

    private List<FavortItem> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PraiseListView(Context context) {
        super(context);
        init();
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(COLOR_NAME);
        setMovementMethod(new CircleMovementMethod());
        // Only the names take touches; taps beside them go on to the row.
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }

    public void setDatas(List<FavortItem> datas) {
        // The caller's list itself is kept, not a copy, so the spans' indices refer to positions
        // in that list.
        this.datas = datas == null ? new ArrayList<FavortItem>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            User user = datas.get(i).getUser();
            String name = user == null || user.getName() == null ? "" : user.getName();
            // The start offset is taken before appending, so each span covers only its name and
            // never the separator. For "A, B", span 0 covers [0, 1) and span 1 covers [3, 4).
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new NameClickSpan(i), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The separator goes only between names, so no trailing comma is left after the last
            // name.
            if (i != datas.size() - 1) {
                builder.append(SEPARATOR);
            }
        }
        setText(builder);
    }

    /**
     * Each span holds the index it was built with. If the list changes without a rebuild, a tap
     * reports an index in the old order.
     */
    private class NameClickSpan extends ClickableSpan {
        private final int position;

        NameClickSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(COLOR_NAME);
            ds.setUnderlineText(false);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
