package cn.com.talrenor.lib_utils.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

import java.util.List;

/**
 * RecyclerView adapter over a data list. Subclasses create holders and bind one row with its data
 * item.
 * <p>
 * Rows that a subclass adds beyond the data list (by overriding getItemCount) are taken as header
 * rows at the top, except the last extra row, which is a footer after the data: with 5 items and a
 * count of 8, positions 0 and 1 are headers, 2..6 are data 0..4 and 7 is the footer. Header and
 * footer rows are bound with null data.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseRecyclerViewHolder, T>
        extends RecyclerView.Adapter<VH> {

    private final List<T> mDataList;
    /** The footer's load-more state: 0 pull up to load more, 1 loading, 2 no more data. */
    protected int load_more_status = 0;

    public BaseRecyclerAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    /**
     * The adapter's own list; changes to it show after notifyDataSetChanged.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /** Sets the footer's load-more state and redraws the rows. */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, T data);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItemData(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private T getItemData(int position) {
        if (mDataList == null) {
            return null;
        }
        int extra = getItemCount() - mDataList.size();
        int headers = extra > 0 ? extra - 1 : 0;
        int index = position - headers;
        if (index >= 0 && index < mDataList.size()) {
            return mDataList.get(index);
        }
        return null;
    }

    /**
     * Base holder: finds views in its item view. typeLayout is the circle item layout that the
     * circle rows fill in; the tag is a free text a row can carry.
     */
    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public CircleItemTypeLayout typeLayout;
        private String tag;

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            return (V) itemView.findViewById(id);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
