package cn.com.talrenor.lib_utils.adapter.adapterpacking;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The common view holder for list and grid adapters: it inflates the item layout once, keeps
 * itself as the view's tag and caches the child views it finds.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * The holder of a recycled view made from the same layout, or a new one with a freshly
     * inflated view (also when the recycled view came from another layout).
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        return get(true, context, convertView, parent, layoutId, position);
    }

    /**
     * As get(context, ...); with checkLayout false a recycled view is reused whatever layout it
     * came from (for lists with a single layout).
     */
    public static ViewHolder get(boolean checkLayout, Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (!checkLayout || holder.layoutId == layoutId) {
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    /**
     * The child view with the id, looked up once and then cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The item view to return from getView.
     */
    public View getConvertView() {
        return convertView;
    }
}
