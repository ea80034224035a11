/*
 * Draws plain text again line by line over the layout TextView has already built. Each inner line
 * of a paragraph is drawn one character at a time, with an equal gap added after each character,
 * so the line reaches the right padding. The last line of a paragraph, the final line and lines of
 * fewer than two characters are drawn as one string at the left padding.
 */
package cn.com.talrenor.lib_utils.weight.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that justifies plain text: every line but the last of a paragraph is stretched to
 * the full width by spreading the extra room between its characters. Spanned text (links,
 * emoji spans) is drawn by TextView as usual.
 */
public class WeDroidAlignTextView extends TextView {

    public WeDroidAlignTextView(Context context) {
        super(context);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        // With no layout there are no line positions to reuse, so TextView draws this case itself,
        // along with Spanned text and empty text.
        if (layout == null || text instanceof android.text.Spanned || text.length() == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The paint is used directly here, so it needs the colour for the current state set before
        // anything is drawn.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // This is the room between the compound paddings, and the gap per character is worked out
        // from it.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String str = text.toString();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = str.substring(start, end);
            float y = getCompoundPaddingTop() + layout.getLineBaseline(i);
            float x = getCompoundPaddingLeft();
            // A line that ends in a newline closes its paragraph, so it keeps its natural spacing
            // instead of being stretched.
            boolean lastOfParagraph = line.endsWith("\n") || i == layout.getLineCount() - 1;
            String shown = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            if (lastOfParagraph || shown.length() < 2) {
                canvas.drawText(shown, x, y, paint);
                continue;
            }
            float lineWidth = StaticLayout.getDesiredWidth(shown, paint);
            float gap = (width - lineWidth) / (shown.length() - 1);
            for (int c = 0; c < shown.length(); c++) {
                String ch = String.valueOf(shown.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += StaticLayout.getDesiredWidth(ch, paint) + gap;
            }
        }
    }
}
