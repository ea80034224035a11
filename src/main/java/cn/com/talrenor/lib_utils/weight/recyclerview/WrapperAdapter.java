package cn.com.talrenor.lib_utils.weight.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Implemented by adapters that wrap an existing adapter.
 */
public interface WrapperAdapter {

    /**
     * @return The wrapped adapter.
     */
    RecyclerView.Adapter getWrappedAdapter();

}
