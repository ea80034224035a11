/*
 * Backs a group search list in the same shape as the contact search: a header row labelled 群组 sits
 * at position 0, then one EMGroup per row at index position - 1. Each row's group name is passed
 * with the keyword to ESTextUtils.setSearchTxt. MyFilter matches group names case-insensitively,
 * replaces list with the matches cut to the limit from setLimitShowNum, and reports those rows to
 * the FilterListener before notifying the view.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter.esadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;

import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

public class ESSearchGroupsAdapter extends MyBaseAdapter<EMGroup> implements Filterable {


    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * The list given to the constructor; getFilter searches this list, not whatever list holds
     * after a filter pass.
     */
    private List<EMGroup> groups;

    private String searchStr = "";
    private FilterListener listener = null;

    private MyFilter filter;

    private int num = -1;//列表限制显示的条数 -1代表无限制

    public ESSearchGroupsAdapter(Context context, int resource, List<EMGroup> objects, FilterListener listener) {
        super(context, objects);
        this.context = context;
        this.listener = listener;
        groups = objects;

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (getItemViewType(position) == 0) {
            holder = ViewHolder.get(context, convertView, parent, R.layout.layout_search_type, position);
            ((TextView) holder.getView(R.id.tv_search_type)).setText("群组");
        } else if (getItemViewType(position) == 1) {
            holder = ViewHolder.get(context, convertView, parent, R.layout.es_search_group, position);

            ImageView imageView = holder.getView(R.id.avatar);
            TextView tvName = holder.getView(R.id.name);
            // Data rows are offset by the header, so position 1 reads group 0.
            String strName = list.get(position - 1).getGroupName();
            int count = list.get(position - 1).getMemberCount();
            ESTextUtils.setSearchTxt(strName, searchStr, tvName);
        }
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // One more than the number of groups, for the header, so an empty result still shows the
        // header alone.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // position 0 is the header row, data rows are shifted by one
        return position == 0 ? "" : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(groups);
        }
        return filter;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * 设置列表上限显示条数
     */
    public void setLimitShowNum(int limitNum) {
        num = limitNum;
    }

    class MyFilter extends Filter {

        private List<EMGroup> original = new ArrayList<>();

        public MyFilter(List<EMGroup> myList) {
            this.original = myList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence s) {
            FilterResults results = new FilterResults();
            List<EMGroup> mList = new ArrayList<>();
            // An empty or null query restores the whole constructor list.
            if (TextUtils.isEmpty(s)) {
                results.values = original;
                results.count = original.size();
            } else {

                for (EMGroup user : original) {

                    // The query is trimmed and both sides are lowercased, so " Team " matches a
                    // group named "my team"; a query of only spaces trims to empty and matches
                    // every group.
                    if (user.getGroupName().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                        mList.add(user);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence s, FilterResults results) {
            List<EMGroup> lists = new ArrayList<>();

            if (results.values != null) {
                // -1 shows all matches; otherwise more than num matches are cut to a subList view
                // of the first num, e.g. num 2 with 4 matches leaves 2 rows plus the header.
                if (num == -1) {
                    lists.addAll((List<EMGroup>) results.values);
                    list = (List<EMGroup>) results.values;
                } else {
                    if (((List<EMGroup>) results.values).size() <= num) {
                        lists.addAll((List<EMGroup>) results.values);
                        list = (List<EMGroup>) results.values;
                    } else {
                        lists = ((List<EMGroup>) results.values).subList(0, num);
                        list = lists;
                    }
                }
            }
            // The listener receives the rows after the cap, or an empty list when results.values
            // is null.
            if (listener != null) {
                listener.getFilterData(lists);
            }

            // count is the size before the cap; with no matches the data set is invalidated rather
            // than changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
