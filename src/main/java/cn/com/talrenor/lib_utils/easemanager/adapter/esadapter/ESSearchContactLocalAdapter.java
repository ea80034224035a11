/*
 * Backs a contact search list: a fixed header row labelled 联系人 sits at position 0, and each later
 * row shows one ESSearchUserBean from list at index position - 1. Searching goes through
 * getFilter. Its MyFilter matches beans by name or company-and-department text, then replaces list
 * with the matches, cut to the limit set by setLimitShowNum, and hands the same rows to the
 * FilterListener. setSearchStr should be called with the keyword before filtering, so that getView
 * passes it to ESTextUtils.setSearchTxt when the rows are redrawn.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter.esadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.contact.ESSearchUserBean;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ESSearchContactLocalAdapter extends MyBaseAdapter<ESSearchUserBean> implements Filterable {

    private FilterListener listener = null;
    private MyFilter filter;

    private String searchStr = "";//关键字

    private boolean canRefresh = false;

    private int num = -1;//列表限制显示的条数 -1代表无限制

    public ESSearchContactLocalAdapter(Context context, List mList, FilterListener listener) {
        super(context, mList);
        this.listener = listener;
    }


    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle header views and contact views separately;
        // getItemViewType returns only 0 or 1, which stays inside this range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // The extra one is the header, which is counted even when list is empty, giving a count of
        // 1.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (getItemViewType(position) == 0) {
            holder = ViewHolder.get(context, convertView, parent, R.layout.layout_search_type, position);
            ((TextView) holder.getView(R.id.tv_search_type)).setText("联系人");
        } else if (getItemViewType(position) == 1) {
            holder = ViewHolder.get(context, convertView, parent, R.layout.layout_search_contact, position);
            ImageView ivUserafce = holder.getView(R.id.iv_userface);
            LinearLayout llTypeCompany = holder.getView(R.id.ll_is_company);
            TextView tvCompanyName = holder.getView(R.id.tv_company_friend_name);
            TextView tvCompany = holder.getView(R.id.tv_company);
            TextView tvOnlyFriendName = holder.getView(R.id.tv_only_friends_name);

            // Data rows are offset by the header, so position 1 shows list element 0.
            String strName = list.get(position - 1).getName();
            String strCompanyAndDepart = list.get(position - 1).getCompanyAndDepart();
            //设置头像
            GlideUtls.glide(context, list.get(position - 1).getUserface(), ivUserafce);

            // Friends show only the name line; other contacts show the company layout with both
            // name and company/department, each passed with the keyword to setSearchTxt.
            if (list.get(position - 1).isFriends()) {
                tvOnlyFriendName.setVisibility(View.VISIBLE);
                llTypeCompany.setVisibility(View.GONE);
                ESTextUtils.setSearchTxt(strName, searchStr, tvOnlyFriendName);
            } else {
                tvOnlyFriendName.setVisibility(View.GONE);
                llTypeCompany.setVisibility(View.VISIBLE);
                ESTextUtils.setSearchTxt(strName, searchStr, tvCompanyName);
                ESTextUtils.setSearchTxt(strCompanyAndDepart, searchStr, tvCompany);
            }

        }
        return holder.getConvertView();
    }

    /**
     * 设置列表上限显示条数
     */
    public void setLimitShowNum(int limitNum) {
        num = limitNum;
    }

    @Override
    public Filter getFilter() {
        // Built once and kept, so its original list is whatever list held on the first call; later
        // replacements of list by publishResults do not change what is searched.
        if (filter == null) {
            filter = new MyFilter(list);
        }
        return filter;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    class MyFilter extends Filter {

        private List<ESSearchUserBean> original = new ArrayList<>();

        public MyFilter(List<ESSearchUserBean> myList) {
            this.original = myList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence s) {
            FilterResults results = new FilterResults();
            List<ESSearchUserBean> mList = new ArrayList<>();
            // An empty or null query returns the full original list, which publishResults then
            // puts back as list, still subject to the row cap.
            if (TextUtils.isEmpty(s)) {
                results.values = original;
                results.count = original.size();
            } else {

                for (ESSearchUserBean user : original) {
                    // Case-sensitive substring match, first on name and then on
                    // company-and-department; the else-if adds a contact that matches both only
                    // once, and null fields never match.
                    if (user.getName() != null && user.getName().contains(s.toString())) {
                        mList.add(user);
                    } else if (user.getCompanyAndDepart() != null && user.getCompanyAndDepart().contains(s.toString())) {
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
            List<ESSearchUserBean> lists = new ArrayList<>();

            if (results.values != null) {
                // -1 keeps every match; otherwise a result longer than num is cut to a subList
                // view of its first num elements, e.g. num 3 with 5 matches leaves 3 rows plus the
                // header.
                if (num == -1) {
                    lists.addAll((List<ESSearchUserBean>) results.values);
                    list = (List<ESSearchUserBean>) results.values;
                } else {
                    if (((List<ESSearchUserBean>) results.values).size() <= num) {
                        lists.addAll((List<ESSearchUserBean>) results.values);
                        list = (List<ESSearchUserBean>) results.values;
                    } else {
                        lists = ((List<ESSearchUserBean>) results.values).subList(0, num);
                        list = lists;
                    }
                }
            }
            // The listener gets the same rows the adapter will show, after the cap, or an empty
            // list when results.values is null.
            if (listener != null) {
                listener.getFilterData(lists);
            }

            // count is the size before the cap; zero matches invalidate the data set instead of
            // reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
