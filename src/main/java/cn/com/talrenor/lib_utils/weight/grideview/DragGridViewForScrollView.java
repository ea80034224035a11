/*
 * Reordering is split across touch callbacks that share isDrag, dragPosition and the finger
 * coordinates. dispatchTouchEvent sees every event first, so it arms the long-press timer on down
 * and cancels it on movement or release. When the timer fires, startDrag snapshots the item into a
 * bitmap and hides the item. From then on, onInterceptTouchEvent and onTouchEvent send moves to
 * swapIfOverOther and redraw, and dispatchDraw paints the bitmap under the finger. stopDrag shows
 * every child again and frees the bitmap.
 */
package cn.com.talrenor.lib_utils.weight.grideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView as tall as all of its rows (for use in a ScrollView) whose items can be reordered:
 * pressing an item for the drag response time (setDragResponseMS, default 1000 ms) without
 * moving picks it up; a copy of it then follows the finger, and each time it is over another
 * item OnChanageListener.onChange(from, to) is called so the owner can move the data, after
 * which the picked item is at "to". Releasing the finger drops it. setCanDrag(false) holds the
 * picked item still until it is set true again.
 */
public class DragGridViewForScrollView extends GridView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    /**
     * Delay in milliseconds between press and pick-up.
     */
    private long dragResponseMS = 1000;
    private boolean canDrag = true;
    /**
     * True from startDrag until stopDrag; while true, this grid takes every touch event.
     */
    private boolean isDrag;
    /**
     * Adapter position of the picked item; it follows the item through each swap.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private View dragView;
    private Bitmap dragBitmap;
    /**
     * Press point and latest finger point, in this view's coordinates.
     */
    private int downX, downY, moveX, moveY;
    /**
     * Where the finger sits inside the item, so the copy keeps the same grip. Example: item left
     * 100 and press x 130 give offsetX 30, so finger x 250 draws the copy at 220.
     */
    private int offsetX, offsetY;
    private final int touchSlop;
    /**
     * Alpha 200 of 255 makes the dragged copy slightly see-through.
     */
    private final Paint mirrorPaint = new Paint();
    private OnChanageListener onChanageListener;
    /**
     * Bound to the main looper so startDrag runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragGridViewForScrollView(Context context) {
        this(context, null);
    }

    public DragGridViewForScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mirrorPaint.setAlpha(200);
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a size this large, still small enough for a MeasureSpec's size
        // bits, lets GridView measure every row instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                moveX = downX;
                moveY = downY;
                // A press on empty space gives INVALID_POSITION and arms no timer.
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition != AdapterView.INVALID_POSITION) {
                    handler.postDelayed(longPressRunnable, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the touch slop before the timer fires cancels pick-up. After a drag
                // has started, moves no longer cancel anything.
                if (!isDrag && (Math.abs((int) ev.getX() - downX) > touchSlop
                        || Math.abs((int) ev.getY() - downY) > touchSlop)) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing before the delay leaves an ordinary click.
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Events always go on to GridView, so clicks and scrolling keep working when no drag is
        // active.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, moves are intercepted so item views cannot take them.
        return isDrag || super.onInterceptTouchEvent(ev);
    }

    private void startDrag() {
        // Turns the adapter position into a child index. If the item has left the screen, the view
        // is null and no drag starts.
        dragView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (dragView == null) {
            return;
        }
        isDrag = true;
        if (getParent() != null) {
            // Keeps an enclosing ScrollView from taking the vertical moves of the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Bitmap.createBitmap rejects a width or height of 0, so each is at least 1.
        int w = Math.max(1, dragView.getWidth());
        int h = Math.max(1, dragView.getHeight());
        dragBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        dragView.draw(new Canvas(dragBitmap));
        offsetX = downX - dragView.getLeft();
        offsetY = downY - dragView.getTop();
        // The real item is hidden so that only the moving copy is seen.
        dragView.setVisibility(View.INVISIBLE);
        // Cancel the press/long-click the grid itself started for this item.
        cancelPendingInputEvents();
        // Clears the pressed highlight left from the finger going down.
        setPressed(false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With canDrag false, moves are ignored and the copy stays put, but lifting the
                // finger still drops it.
                if (canDrag) {
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    swapIfOverOther();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void swapIfOverOther() {
        // Example: dragging item 2 over item 5 calls onChange(2, 5) and sets dragPosition to 5.
        // Over empty space or its own slot, nothing happens.
        int to = pointToPosition(moveX, moveY);
        if (to != AdapterView.INVALID_POSITION && to != dragPosition) {
            int from = dragPosition;
            if (onChanageListener != null) {
                onChanageListener.onChange(from, to);
            }
            dragPosition = to;
            // The adapter rebinds its views; the hidden slot moves to the new position.
            if (dragView != null) {
                // The old view is shown again because the adapter may bind it to another item.
                dragView.setVisibility(View.VISIBLE);
            }
            // Posted so the lookup runs after the grid has re-laid out the changed data; isDrag is
            // checked in case the finger was lifted meanwhile.
            post(new Runnable() {
                @Override
                public void run() {
                    if (isDrag) {
                        dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                        if (dragView != null) {
                            dragView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void stopDrag() {
        isDrag = false;
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        // Every child is shown, so no view hidden earlier stays invisible even after it is reused
        // for another position.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        dragView = null;
        if (dragBitmap != null) {
            // Frees the bitmap's pixels; the null stops dispatchDraw from drawing it.
            dragBitmap.recycle();
            dragBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the copy appears on top of them.
        super.dispatchDraw(canvas);
        if (isDrag && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, mirrorPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending pick-up is cancelled so startDrag cannot run after the view is detached.
        handler.removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }
}
