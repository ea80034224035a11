/*
 * Shows app search results in a list whose row 0 is an "应用" header and whose remaining rows are
 * apps, with each row i taken from list index i-1. getFilter lazily builds a MyFilter over the
 * list as it was when first asked for. Each filter pass matches app names case-insensitively
 * against the trimmed query. publishResults then replaces the displayed list, capped by
 * setLimitShowNum. It also hands the shown items to the FilterListener. setSearchStr supplies the
 * text that getView highlights in each name through ESTextUtils.
 */
package cn.com.talrenor.lib_utils.adapter.search;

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
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 搜索应用适配器
 */

public class ESSearchAppAdapter extends MyBaseAdapter<ESAppBean> implements Filterable {
    /**
     * Text highlighted in app names by getView; it is set independently of the filter query, so
     * callers keep the two in step.
     */
    private String searchStr = "";
    private Context context;
    private List<ESAppBean> apps;
    private View.OnClickListener onClickListener;
    /**
     * 搜索过滤接口
     */
    private FilterListener listener = null;
    /**
     * Created once by getFilter and reused, so its original list is fixed at that moment.
     */
    private MyFilter filter;

    //设置最多显示几条数据
    private int num = -1;    //默认展示所有数据

    /**
     * res is not used; list is kept as apps and handed to the base adapter.
     */
    public ESSearchAppAdapter(Context context, int res, List<ESAppBean> list, FilterListener listener) {
        super(context, list);
        this.context = context;
        this.listener = listener;
        apps = list;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, the header and app rows, let convertView recycling keep each layout
        // separate.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all others are app rows.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (getItemViewType(position) == 0) {
            // The header text is fixed and does not depend on data.
            holder = ViewHolder.get(context, convertView, parent, R.layout.layout_search_type, position);
            TextView tv = (TextView) holder.getView(R.id.tv_search_type);
            tv.setText("应用");
        } else if (getItemViewType(position) == 1) {
            holder = ViewHolder.get(context, convertView, parent, R.layout.es_search_group, position);
            ImageView avatar = (ImageView) holder.getView(R.id.avatar);
            TextView tvName = (TextView) holder.getView(R.id.name);
            // A non-zero logo result is preferred over the app logo value; both go to the same
            // Glide helper.
            if (list.get(position-1).getLogoResult() != 0) {
                GlideUtls.glideCommon(context, list.get(position-1).getLogoResult(), avatar);
            } else {
                GlideUtls.glideCommon(context, list.get(position-1).getAppLogo(), avatar);
            }
            String str = list.get(position-1).getAppName();
            ESTextUtils.setSearchTxt(str,searchStr,tvName);
        }
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 3 apps give 4 rows and an empty list still shows the
        // header.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // 第0项是分类标题，数据从第1项开始
        return position == 0 ? "" :list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // original is the list at this moment; later filters search this list, not a narrowed
            // result, so a new query can widen matches again.
            filter = new MyFilter(list);
        }
        return filter;
    }

    class MyFilter extends Filter {
        private List<ESAppBean> original = new ArrayList<ESAppBean>();

        public MyFilter(List<ESAppBean> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null query returns the whole original list (the same object, not a
            // copy).
            if (TextUtils.isEmpty(constraint)) {
                results.values = original;
                results.count = original.size();
            } else {
                List<ESAppBean> mList = new ArrayList<>();
                for (ESAppBean s : original) {
                    // The query is trimmed and both sides lowercased, so "  MAIL " matches
                    // "Email".
                    if (s.getAppName().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        mList.add(s);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // lists is what the listener receives; it stays empty when results.values is null.
            List<ESAppBean> lists = new ArrayList<ESAppBean>();
            if (results.values != null) {
                // A num of -1 means no cap. Otherwise at most num rows are kept: with 12 matches
                // and num 5, a copy of the first five is kept.
                if (num == -1) {//如果限制条数为-1，展示全部
                    lists.addAll((List<ESAppBean>) results.values);
                    // The adapter shows the result list object itself here, while the listener
                    // gets a copy.
                    list = (List<ESAppBean>) results.values;
                } else {
                    if (((List<ESAppBean>) results.values).size() <= num) {//如果结果条数不超过限制条数，展示全部
                        lists.addAll((List<ESAppBean>) results.values);
                        list = (List<ESAppBean>) results.values;
                    } else {//展示指定条数
                        lists.addAll(((List<ESAppBean>) results.values).subList(0, num));
                        list = lists;
                    }
                }
            }
            if (listener != null) {
                listener.getFilterData(lists);
            }
            // results.count is the uncapped match count, so with num 5 and 12 matches the check
            // sees 12.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public void setSearchStr(String str) {
        // Only affects rows drawn after the next notify or scroll.
        searchStr = str;
    }

    /**
     * 设置默认显示条数
     *
     * @param num
     */
    public void setLimitShowNum(int num) {
        // Read on the next publishResults; -1 disables the cap.
        this.num = num;
    }
}
