/*
 * setUpLoadMore adds a scroll listener; each call adds another, with its own flag. Scroll movement
 * only sets the flag. The position check runs when scrolling stops, using the adapter and layout
 * manager passed in.
 */
package cn.com.talrenor.lib_utils.weight.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page: after setUpLoadMore, when the list stops
 * scrolling with its last item visible after an upward drag, the listener's onLoad is called.
 */
public class WrapRecyclerView extends RecyclerView {

    public interface UpLoadOnListener {
        void onLoad();
    }

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUpLoadMore(final RecyclerView.Adapter adapter, final LinearLayoutManager manager,
                              final UpLoadOnListener listener) {
        addOnScrollListener(new OnScrollListener() {
            // Set by any positive dy since the last stop, i.e. content moved toward its end.
            private boolean scrolledUp;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    scrolledUp = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && scrolledUp) {
                    // Cleared at each stop, so another load needs new scrolling.
                    scrolledUp = false;
                    int last = manager.findLastVisibleItemPosition();
                    // An empty adapter never loads. Example: with 20 items, last visible position
                    // 19 calls onLoad.
                    if (listener != null && adapter.getItemCount() > 0 && last >= adapter.getItemCount() - 1) {
                        listener.onLoad();
                    }
                }
            }
        });
    }
}
