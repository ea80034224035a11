/*
 * Drives header and footer through one value, the header's top margin: at -headerHeight everything
 * rests, toward 0 the header slides in, and below -headerHeight the whole column moves up to
 * reveal the footer. onInterceptTouchEvent or onTouchEvent first decides whether a drag belongs to
 * this view, then each move becomes a margin change and a pull or release label, and on lift the
 * view either starts refreshing or snaps back. Header and footer keep separate states, and while
 * either refreshes no new drag starts until the matching complete method resets it.
 */
package cn.com.talrenor.lib_utils.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one scrolling child (a list, grid, ScrollView or RecyclerView, given in the layout) with
 * a header above it and a footer below it, both hidden. Pulling down while the child is at its
 * top shows the header; releasing it far enough calls OnHeaderRefreshListener.onHeaderRefresh
 * and keeps the header showing until onHeaderRefreshComplete. Pulling up while the child is at
 * its bottom does the same with the footer, OnFooterRefreshListener.onFooterRefresh and
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * pullState records which edge the current drag started at; it is set only when a drag is
     * accepted.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /**
     * A bar goes from pull to release as the pull passes its threshold and back again; refreshing
     * lasts until the matching complete method.
     */
    private static final int STATE_PULL = 2;
    private static final int STATE_RELEASE = 3;
    private static final int STATE_REFRESHING = 4;

    private LinearLayout headerView;
    private LinearLayout footerView;
    private TextView headerText;
    private TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private int headerHeight;
    private int footerHeight;

    private View contentView;
    private int lastMotionY;
    /**
     * downY decides when a drag starts; lastMotionY is the previous event and gives each step
     * applied to the margin.
     */
    private int downY;
    private int pullState;
    private int headerState = STATE_PULL;
    private int footerState = STATE_PULL;
    private final int touchSlop;
    /**
     * True from the move that accepts a drag until the finger lifts or the gesture is cancelled.
     */
    private boolean dragging;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // 56 dp in pixels, rounded; e.g. 168 at density 3.
        headerHeight = (int) (56 * density + 0.5f);
        footerHeight = headerHeight;

        headerView = buildBar(context);
        // These casts rely on buildBar adding the progress bar first and the text second.
        headerProgress = (ProgressBar) headerView.getChildAt(0);
        headerText = (TextView) headerView.getChildAt(1);
        headerText.setText("下拉刷新");
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the header's height keeps it just above the visible area;
        // every pull later changes this margin.
        hp.topMargin = -headerHeight;
        // Index 0 puts the header before the children inflated from XML.
        addView(headerView, 0, hp);

        footerView = buildBar(context);
        footerProgress = (ProgressBar) footerView.getChildAt(0);
        footerText = (TextView) footerView.getChildAt(1);
        footerText.setText("上拉加载更多");
    }

    private static LinearLayout buildBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        bar.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        bar.addView(text, tp);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachFooter();
    }

    /** The footer goes after the content child that came from the layout (or was added in code). */
    private void attachFooter() {
        // Both callbacks call this; the parent check keeps the footer from being added twice.
        if (footerView.getParent() == null) {
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        }
        // The content view is the first child that is neither bar, so only that child is checked
        // for its edges.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                contentView = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content fills this view; the footer hangs below it, off screen, until pulled.
        if (contentView != null) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            // Only a fixed height with no weight is filled in: the header's negative margin
            // cancels its own height, so the content fills the view and the footer lies past the
            // bottom edge.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && lp.weight == 0) {
                lp.height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - downY;
                // Intercepting only after the touch slop and at the content's edge leaves taps and
                // ordinary scrolls to the child; once true, the rest of the gesture comes to
                // onTouchEvent.
                if (Math.abs(deltaY) > touchSlop && isRefreshViewScroll(deltaY)) {
                    lastMotionY = y;
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isRefreshViewScroll(int deltaY) {
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING || contentView == null) {
            return false;
        }
        // A direction counts only when its listener is set, so with no footer listener a pull-up
        // never starts.
        if (deltaY > 0 && onHeaderRefreshListener != null && isContentAtTop()) {
            pullState = PULL_DOWN_STATE;
            return true;
        }
        if (deltaY < 0 && onFooterRefreshListener != null && isContentAtBottom()) {
            pullState = PULL_UP_STATE;
            return true;
        }
        return false;
    }

    private boolean isContentAtTop() {
        if (contentView instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) contentView;
            // An empty adapter view counts as being both at its top and at its bottom.
            if (av.getChildCount() == 0) {
                return true;
            }
            View first = av.getChildAt(0);
            // The first row must be the adapter's first item and lie fully below the top padding.
            return av.getFirstVisiblePosition() == 0 && first.getTop() >= av.getPaddingTop();
        }
        return !contentView.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        if (contentView instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) contentView;
            if (av.getChildCount() == 0) {
                return true;
            }
            View last = av.getChildAt(av.getChildCount() - 1);
            // The last visible row must be the last item, with its bottom no lower than the inner
            // bottom edge.
            return av.getLastVisiblePosition() == av.getCount() - 1
                    && last.getBottom() <= av.getHeight() - av.getPaddingBottom();
        }
        return !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                downY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the gesture, the drag start is decided here by the same rule
                // as in onInterceptTouchEvent.
                if (!dragging) {
                    int startDelta = y - downY;
                    if (Math.abs(startDelta) > touchSlop && isRefreshViewScroll(startDelta)) {
                        dragging = true;
                        lastMotionY = y;
                    }
                    return true;
                }
                // From here the margin moves by the step since the last event, not by the total
                // since the finger went down.
                int deltaY = y - lastMotionY;
                lastMotionY = y;
                if (pullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else {
                    footerPrepareToRefresh(deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // The header needs a margin of 0 or more; the footer needs the margin at
                // -(headerHeight + footerHeight) or beyond, the footer fully in view; anything
                // less snaps back to -headerHeight.
                int topMargin = getHeaderTopMargin();
                if (pullState == PULL_DOWN_STATE) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else {
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the header by half the finger's travel (a little resistance). */
    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Half the finger's travel: with headerHeight 168, a 336 px pull down brings the margin
        // from -168 to 0 and arms the refresh.
        float newTopMargin = params.topMargin + deltaY * 0.5f;
        // In a pull-up, a downward move is dropped while the margin's absolute value is at most
        // headerHeight; in a pull-down, an upward move is dropped while it is at least
        // headerHeight. Both test the margin before the move, so one step can pass the limit.
        if (deltaY > 0 && pullState == PULL_UP_STATE && Math.abs(params.topMargin) <= headerHeight) {
            return params.topMargin;
        }
        if (deltaY < 0 && pullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= headerHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(params);
        return params.topMargin;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Labels change only on a state change; between -headerHeight and 0 the pull label shows.
        if (newTopMargin >= 0 && headerState != STATE_RELEASE) {
            headerText.setText("松开后刷新");
            headerState = STATE_RELEASE;
        } else if (newTopMargin < 0 && newTopMargin > -headerHeight && headerState != STATE_PULL) {
            headerText.setText("下拉刷新");
            headerState = STATE_PULL;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Release is armed once the column has moved up by the full footer height past the
        // header's rest position.
        if (Math.abs(newTopMargin) >= headerHeight + footerHeight && footerState != STATE_RELEASE) {
            footerText.setText("松开后加载");
            footerState = STATE_RELEASE;
        } else if (Math.abs(newTopMargin) < headerHeight + footerHeight && footerState != STATE_PULL) {
            footerText.setText("上拉加载更多");
            footerState = STATE_PULL;
        }
    }

    private void headerRefreshing() {
        headerState = STATE_REFRESHING;
        // Margin 0 shows the whole header while the listener works.
        setHeaderTopMargin(0);
        headerText.setText("正在刷新...");
        headerProgress.setVisibility(VISIBLE);
        if (onHeaderRefreshListener != null) {
            // The listener has to call onHeaderRefreshComplete later, or the header stays and new
            // pulls stay blocked.
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = STATE_REFRESHING;
        // Lifts the column by the footer's height past rest, so the footer sits fully on screen.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerText.setText("正在加载...");
        footerProgress.setVisibility(VISIBLE);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /** Hides the header again after a pull-down refresh finished. */
    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        headerText.setText("下拉刷新");
        headerProgress.setVisibility(GONE);
        headerState = STATE_PULL;
    }

    /** Hides the footer again after a pull-up load finished. */
    public void onFooterRefreshComplete() {
        // The footer is hidden by the header's rest margin too, since its position depends only on
        // that margin.
        setHeaderTopMargin(-headerHeight);
        footerText.setText("上拉加载更多");
        footerProgress.setVisibility(GONE);
        footerState = STATE_PULL;
    }
}
