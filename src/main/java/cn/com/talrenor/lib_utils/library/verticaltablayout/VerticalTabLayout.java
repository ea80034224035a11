/*
 * Holds tabs in a single vertical LinearLayout inside this ScrollView; a tab's position is its
 * child index there. selectedTab tracks the checked tab, and select is the one place where check
 * state changes, used by both taps and setTabSelected. Listener lists are copied before they are
 * called. Scrolling a checked tab into view is posted to run after layout.
 */
package cn.com.talrenor.lib_utils.library.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, scrolling column of tabs built from a TabAdapter (one QTabView per position).
 * Exactly one tab is checked; tapping a tab checks it and tells the OnTabSelectedListeners
 * (onTabReselected when it was already checked). setTabSelected checks a tab from code, e.g.
 * when the paired pager changes page, and scrolls it into view.
 */
public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    /**
     * Null when there are no tabs; otherwise a child of tabStrip.
     */
    private TabView selectedTab;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to at least the viewport's height when the tabs are too few to fill
        // it.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        // Cleared along with the views so select never unchecks a tab that has been removed.
        selectedTab = null;
        if (adapter == null) {
            return;
        }
        // getCount is read again on every pass of the loop.
        for (int i = 0; i < adapter.getCount(); i++) {
            QTabView tab = new QTabView(getContext());
            tab.setTitle(adapter.getTitle(i))
                    .setIcon(adapter.getIcon(i))
                    .setBadge(adapter.getBadge(i))
                    .setBackground(adapter.getBackground(i));
            addTab(tab);
        }
        // The first tab starts checked, and, as with any setTabSelected call, the listeners are
        // not told.
        if (getTabCount() > 0) {
            setTabSelected(0);
        }
    }

    private void addTab(final TabView tab) {
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time from the strip rather than fixed when the tab was added.
                int position = tabStrip.indexOfChild(tab);
                if (tab == selectedTab) {
                    // Iterates over a copy, so a listener that adds another listener during the
                    // callback does not break the loop.
                    for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
                        l.onTabReselected(tab, position);
                    }
                } else {
                    // Checks the tab before notifying, so listeners already see the new tab as
                    // checked.
                    select(position);
                    for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(listeners)) {
                        l.onTabSelected(tab, position);
                    }
                }
            }
        });
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Checks the tab at position without telling the listeners. */
    public void setTabSelected(int position) {
        // Out-of-range positions such as -1 or getTabCount() are ignored.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        select(position);
    }

    private void select(int position) {
        TabView tab = (TabView) tabStrip.getChildAt(position);
        // Skips unchecking when the same tab is selected again, so it does not briefly lose its
        // checked look.
        if (selectedTab != null && selectedTab != tab) {
            selectedTab.setChecked(false);
        }
        tab.setChecked(true);
        selectedTab = tab;
        scrollToTab(tab);
    }

    private void scrollToTab(final TabView tab) {
        // Deferred until after layout, since newly added tabs report top and bottom 0 before they
        // are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                int top = tab.getTop();
                int bottom = tab.getBottom();
                // With height 500 and scrollY 200, a tab at top 150 scrolls to 150; a tab with
                // bottom 780 exceeds 700 and scrolls to 280, aligning its bottom edge; a tab
                // already in view causes no scroll.
                if (top < getScrollY()) {
                    smoothScrollTo(0, top);
                } else if (bottom > getScrollY() + getHeight()) {
                    smoothScrollTo(0, bottom - getHeight());
                }
            }
        });
    }
}
