/*
 * Shows a RecyclerView row of department titles and picks one of three layouts by position: the
 * first item, middle items and the last item. Binding writes each name, using an empty string for
 * null, and marks the TextView selected from the item's flag. The adapter itself listens for
 * clicks on every row. Binding stores the row position as the view's tag, and onClick reads the
 * tag back and passes the view and position to the registered TittleOnItemListener.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter.esadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;

import java.util.List;

/**
 *描述：公司部门适配器
 */
public class ESCompanyDeptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<ESCompanyDeptTitle> list;
    private Context context;
    private final LayoutInflater inflater;
    private TittleOnItemListener onItemListener;

    /**
     * The list is kept by reference, so changes to it show only after the caller notifies the
     * adapter. The inflater is built once here and reused for every row.
     */
    public ESCompanyDeptAdapter(List<ESCompanyDeptTitle> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder deptHolder;
        // Type 1 marks position 0 and type 3 marks the last position, as set in getItemViewType.
        // Every other number falls to the middle layout.
        if (viewType == 1) {
            View departTitle = inflater.inflate(R.layout.adapter_company_first, null);
            deptHolder = new FirstDepartTitleHolder(departTitle);
            departTitle.setOnClickListener(this);
        } else if(viewType == 2) {
            View departTitle = inflater.inflate(R.layout.adapter_company_depart, null);
            deptHolder = new CompanyDepartTitleHolder(departTitle);
            departTitle.setOnClickListener(this);
        } else{
            View departTitle = inflater.inflate(R.layout.adapter_company_last, null);
            deptHolder = new LastDepartTitleHolder(departTitle);
            departTitle.setOnClickListener(this);
        }
        return deptHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same position rule as onCreateViewHolder, so each cast below matches the holder
        // class created for that type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            FirstDepartTitleHolder departTitle = (FirstDepartTitleHolder) holder;
            // The first row shows an empty string for a null name, like the other rows.
            departTitle.firstDepart.setText(list.get(position).getDeptName() == null ?
                    "" : list.get(position).getDeptName());

            ESCompanyDeptTitle esCompanyDeptTitle = list.get(position);
            if (esCompanyDeptTitle == null) return;
            if (esCompanyDeptTitle.isSelcted()) {
                departTitle.firstDepart.setSelected(true);
            } else {
                departTitle.firstDepart.setSelected(false);
            }
        } else if(itemViewType == 2) {
            CompanyDepartTitleHolder holderDepart = (CompanyDepartTitleHolder) holder;
            holderDepart.departCompany.setText(list.get(position).getDeptName() == null ?
                    "" : list.get(position).getDeptName());

            ESCompanyDeptTitle esCompanyDeptTitle = list.get(position);
            if (esCompanyDeptTitle == null) return;
            if (esCompanyDeptTitle.isSelcted()) {
                holderDepart.departCompany.setSelected(true);
            } else {
                holderDepart.departCompany.setSelected(false);
            }
        } else {
            LastDepartTitleHolder holderLast = (LastDepartTitleHolder) holder;
            holderLast.lastItem.setText(list.get(position).getDeptName() == null ?
                    "" : list.get(position).getDeptName());

            ESCompanyDeptTitle esCompanyDeptTitle = list.get(position);
            if (esCompanyDeptTitle == null) return;
            if (esCompanyDeptTitle.isSelcted()) {
                holderLast.lastItem.setSelected(true);
            } else {
                holderLast.lastItem.setSelected(false);
            }
        }
        // onClick reads this tag back as an int. Setting it on every bind keeps the tag right when
        // a recycled view moves to a new position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items, so getItemViewType, which calls list.size(), is not reached
        // for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always wins, so a one-item list gives type 1. With three items, positions 0,
        // 1 and 2 give types 1, 2 and 3. With two items there is no middle row: 0 gives 1 and 1
        // gives 3.
        return position == 0 ? 1 : position == list.size() - 1 ? 3 : 2;
    }

    //标题的holder
    public class FirstDepartTitleHolder extends RecyclerView.ViewHolder{
        private final TextView firstDepart;

        public FirstDepartTitleHolder(View itemView) {
            super(itemView);
            firstDepart = (TextView) itemView.findViewById(R.id.tv_frist_title);
        }
    }

    //真实的Holder
    public class CompanyDepartTitleHolder extends RecyclerView.ViewHolder{
        private final TextView departCompany;

        public CompanyDepartTitleHolder(View itemView) {
            super(itemView);
            departCompany = (TextView) itemView.findViewById(R.id.tv_company_depart_title);
        }
    }

    //最后
    public class LastDepartTitleHolder extends RecyclerView.ViewHolder{
        private final TextView lastItem;

        public LastDepartTitleHolder(View itemView) {
            super(itemView);
            lastItem = (TextView) itemView.findViewById(R.id.tv_depart_last);
        }
    }


    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag written in onBindViewHolder. onItemListener must be set before
        // any row is clicked, because it is called without a null check.
        onItemListener.onItemtOnClick(view, (int) view.getTag());
    }

    public void setOnItemListener(TittleOnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface TittleOnItemListener{
        void onItemtOnClick(View view, int position);
    }
}
