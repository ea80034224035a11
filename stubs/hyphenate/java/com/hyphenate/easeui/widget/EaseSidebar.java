// Stand-in for the EaseUI kit's EaseSidebar: the A-Z,# index strip beside a contact list; touching a letter
// scrolls the list to the first contact under that letter (from the adapter's sections when it is a
// SectionIndexer, else from the EaseUser items' initial letters).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseSidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - (cell - paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches only scroll the list in this stub; EaseUI's EaseSidebar also shows the
                // touched letter in the parent's floating_header view and switches to a pressed
                // background until the finger lifts.
                setPressed(true);
                int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                scrollToLetter(LETTERS[index]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Scrolls the list to the first row under the letter; does nothing when no row has it. */
    private void scrollToLetter(String letter) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int offset = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            offset = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        int position = -1;
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            for (int i = 0; sections != null && i < sections.length; i++) {
                if (letter.equals(String.valueOf(sections[i]))) {
                    position = ((SectionIndexer) adapter).getPositionForSection(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof EaseUser && letter.equals(((EaseUser) item).getInitialLetter())) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            listView.setSelection(position + offset);
        }
    }
}
