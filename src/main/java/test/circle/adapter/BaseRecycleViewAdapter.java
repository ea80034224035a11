/*
 * Generic RecyclerView adapter base that holds one item listener for subclasses to call;
 * setItemListener replaces any earlier listener.
 */
package test.circle.adapter;

import android.support.v7.widget.RecyclerView;

import test.circle.listener.RecycleViewItemListener;

public abstract class BaseRecycleViewAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected RecycleViewItemListener itemListener;
    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
