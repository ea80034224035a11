/*
 * Binds a list of NoticeSelectRevicer entries to rows of an ESContactItemLayout, each with a
 * selection button. Members (bean type 3) show a round face image and a name with the search
 * keyword highlighted, while other entries show a right arrow and a plain name. A Filter, created
 * on the first getFilter call, narrows rows by a case-insensitive name match, replaces the
 * adapter's list with the result, and passes a copy to a FilterListener. Taps on a selection
 * button go to a SelecteButtonListener with the row position, read from the view tag, and the
 * selected state captured when the row was bound.
 */
package cn.com.talrenor.fra_work.adapter.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.bean.NoticeSelectRevicer;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * selecte listview adapter
 */
public class ESSelecteReciveAdapter extends MyBaseAdapter<NoticeSelectRevicer> implements Filterable {
    /**
     * Created once and then reused, so it keeps the list reference it was built with and never
     * sees a list assigned to the adapter later.
     */
    private MyFilter filter;
    /**
     * Receives a copy of each published filter result.
     */
    private FilterListener filterListener;

    /**
     * Receives taps on a row's selection button; when it is null, taps do nothing.
     */
    private SelecteButtonListener listener;
    // 搜索关键字
    private String searchStr = "";

    public ESSelecteReciveAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                R.layout.company_list_adapter, position);
        ESContactItemLayout esContactLayout = (ESContactItemLayout) holder.getView(R.id.es_contact_layout);
        esContactLayout.setHaveSelectedButton(true);
        RelativeLayout ivSelectedButton = esContactLayout.getIvSelectedButton();
        // The listener captures isSelected when the row is bound, so a click reports that state
        // until the row is bound again.
        ivSelectedButton.setOnClickListener(new ESSelectedListener(list.get(position).isSelected()));
        // ESSelectedListener casts this tag back to Integer to report which row was tapped.
        ivSelectedButton.setTag(position);


        NoticeSelectRevicer revicer = list.get(position);
        // Only type 3 gets a face and the highlighted name; every other type gets the arrow, no
        // face and an unhighlighted name.
        if (revicer.getBeanType() == 3) {// 显示成员
            esContactLayout.setHaveFace();
            esContactLayout.setNoHaveRight();
            GlideUtls.glideRound(context,list.get(position).getUserface(),esContactLayout.getIvLeftFace());
            esContactLayout.setSelectedState(list.get(position).isSelected());
            TextView tvContactName = esContactLayout.getTvContactName();
            ESTextUtils.setSearchTxt(list.get(position).getName(), searchStr, tvContactName);
        } else {// 显示班级
            esContactLayout.setNoLeftFace();
            esContactLayout.setHaveRightJiantou();
            esContactLayout.setItemName(list.get(position).getName());
            esContactLayout.setSelectedState(list.get(position).isSelected());
        }
        return holder.getConvertView();
    }

    /**
     * 设置搜索热键
     *
     * @param searchText
     */
    public void setSearchStr(String searchText) {
        // getView reads this only while binding, so rows already on screen keep their old
        // highlighting until they are bound again.
        this.searchStr = searchText;
    }

    public void setOnSelectedListener(SelecteButtonListener listener) {
        this.listener = listener;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(list);
        }
        return filter;
    }

    /**
     * 搜索结果集合
     */
    class MyFilter extends Filter {
        /**
         * The starting ArrayList is replaced in the constructor, so this field holds the adapter's
         * own list object rather than a copy.
         */
        private List<NoticeSelectRevicer> original = new ArrayList<>();

        public MyFilter(List<NoticeSelectRevicer> data) {
            original = data;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the original list object itself, so the adapter
            // shows every entry again.
            if (TextUtils.isEmpty(constraint)) {
                results.values = original;
                results.count = original.size();
            } else {
                List<NoticeSelectRevicer> mList = new ArrayList<>();
                for (NoticeSelectRevicer revicer : original) {
                    // The keyword is trimmed, lowercased and matched as a substring, e.g. " Li "
                    // becomes "li" and matches both "Lily" and "Ali"; a null name throws
                    // NullPointerException.
                    if (revicer.getName().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        mList.add(revicer);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The listener gets this separate copy, not the list the adapter now displays.
            List<NoticeSelectRevicer> lists = new ArrayList<>();
            if (filterResults.values != null) {
                lists.addAll((List<NoticeSelectRevicer>) filterResults.values);
                // Only the displayed list is replaced, and original is left as it was, so the next
                // search still covers every entry.
                list = (List<NoticeSelectRevicer>) filterResults.values;
            }
            if (filterListener != null) {
                filterListener.getFilterData(lists);
            }
            // With zero matches the adapter invalidates its data instead of reporting a change.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * 点击事件
     */
    private class ESSelectedListener implements View.OnClickListener {
        private boolean selecteState;

        public ESSelectedListener(boolean selecteState) {
            this.selecteState = selecteState;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onSelectedCallBack(view, (Integer) view.getTag(), selecteState);
            }
        }
    }

    /**
     * pos is the index in the list that was shown when the row was bound, which may be a filtered
     * list.
     */
    public interface SelecteButtonListener {
        void onSelectedCallBack(View view, int pos, boolean state);
    }
}
