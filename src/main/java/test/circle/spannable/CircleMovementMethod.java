package test.circle.spannable;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 说明：圈子文字的点击处理
 * A tap on a ClickableSpan highlights that span while pressed and calls its onClick on release.
 * Touches outside every span are not consumed, so the TextView's own click and long-click
 * listeners still run.
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private static final int DEFAULT_PRESSED_COLOR = Color.parseColor("#CCCCCC");

    private final int pressedColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBg;

    public CircleMovementMethod() {
        this.pressedColor = DEFAULT_PRESSED_COLOR;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            clearPressed(buffer);
            ClickableSpan span = findSpan(widget, buffer, event);
            if (span != null) {
                pressedSpan = span;
                pressedBg = new BackgroundColorSpan(pressedColor);
                buffer.setSpan(pressedBg, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
                return true;
            }
            Selection.removeSelection(buffer);
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pressedSpan != null) {
                // Moving off the pressed span cancels the press.
                if (findSpan(widget, buffer, event) != pressedSpan) {
                    clearPressed(buffer);
                }
                return true;
            }
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                ClickableSpan span = pressedSpan;
                clearPressed(buffer);
                if (findSpan(widget, buffer, event) == span) {
                    span.onClick(widget);
                }
                return true;
            }
            return false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            boolean had = pressedSpan != null;
            clearPressed(buffer);
            return had;
        }
        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    private void clearPressed(Spannable buffer) {
        if (pressedBg != null) {
            buffer.removeSpan(pressedBg);
        }
        pressedBg = null;
        pressedSpan = null;
        Selection.removeSelection(buffer);
    }

    /**
     * The span under the touch point, or null when the point is beside the text of its line.
     */
    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        for (ClickableSpan span : spans) {
            // getSpans also returns a span that ends right at off; only one covering it counts.
            if (buffer.getSpanStart(span) <= off && off < buffer.getSpanEnd(span)) {
                return span;
            }
        }
        return null;
    }
}
