package test.circle.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import test.circle.spannable.CircleMovementMethod;

/**
 * A post's text. Text longer than MAX_LINES lines is cut to that many lines with a 全文 button under
 * it; the button then reads 收起 and shows the whole text. The expanded state is reported to the
 * ExpandStatusListener so a recycled row can restore it through setExpand.
 */
public class ExpandTextView extends LinearLayout {

    public static final int MAX_LINES = 6;
    private static final String TEXT_EXPAND = "全文";
    private static final String TEXT_COLLAPSE = "收起";

    private TextView contentText;
    private TextView textPlus;
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setMovementMethod(new CircleMovementMethod());
        // Only links inside the text take touches; elsewhere the row's own click still works.
        contentText.setClickable(false);
        contentText.setLongClickable(false);
        contentText.setFocusable(false);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A row laid out after setText gets its width only now; the button is settled again then.
        contentText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft) {
                    contentText.post(new Runnable() {
                        @Override
                        public void run() {
                            updateButton();
                        }
                    });
                }
            }
        });

        textPlus = new TextView(context);
        textPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textPlus.setTextColor(Color.parseColor("#3F6CA8"));
        textPlus.setText(TEXT_EXPAND);
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
        LayoutParams plusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plusParams.topMargin = (int) (3 * getResources().getDisplayMetrics().density);
        addView(textPlus, plusParams);
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        applyExpand();
        // The line count is known only after layout, so the button is settled then.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                updateButton();
            }
        });
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        applyExpand();
        updateButton();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    private void applyExpand() {
        contentText.setMaxLines(isExpand ? Integer.MAX_VALUE : MAX_LINES);
    }

    private void updateButton() {
        int width = contentText.getWidth() - contentText.getCompoundPaddingLeft()
                - contentText.getCompoundPaddingRight();
        if (width <= 0) {
            return;
        }
        // The whole text is laid out apart from the view, whose own layout stops at maxLines.
        StaticLayout layout = new StaticLayout(contentText.getText(), contentText.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, contentText.getLineSpacingMultiplier(),
                contentText.getLineSpacingExtra(), contentText.getIncludeFontPadding());
        int lines = layout.getLineCount();
        if (lines > MAX_LINES) {
            textPlus.setVisibility(VISIBLE);
            textPlus.setText(isExpand ? TEXT_COLLAPSE : TEXT_EXPAND);
        } else {
            textPlus.setVisibility(GONE);
        }
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
