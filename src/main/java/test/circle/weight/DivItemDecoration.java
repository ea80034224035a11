/*
 * getItemOffsets reserves divHeight pixels below each row that hasDivider accepts, and onDraw
 * paints a rectangle of that height into the gap for each attached child. Both methods use the
 * same test, so the space reserved and the line painted stay in step. The Paint is built once, in
 * the constructor, and reused for every frame.
 */
package test.circle.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grey line of divHeight pixels under every row of a vertical list. With hasHead the first
 * adapter position is a header and gets no line.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final int divHeight;
    private final boolean hasHead;
    private final Paint paint;

    public DivItemDecoration(int divHeight, boolean hasHead) {
        this.divHeight = divHeight;
        this.hasHead = hasHead;
        paint = new Paint();
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, view)) {
            // Only the bottom edge is offset, so each line sits below its row.
            outRect.set(0, 0, 0, divHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // left and right keep the line inside the list's horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin. Example: bottom 300, margin 8 and
            // divHeight 2 give a rectangle from 308 to 310.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + divHeight, paint);
        }
    }

    private boolean hasDivider(RecyclerView parent, View view) {
        // A view with no adapter position gets -1, which is not 0, so it still has a line.
        int position = parent.getChildAdapterPosition(view);
        return !(hasHead && position == 0);
    }
}
