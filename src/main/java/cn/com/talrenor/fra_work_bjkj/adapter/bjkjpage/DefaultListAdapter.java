/*
 * Feeds a RecyclerView with a list of DefaultListEntriyBean rows followed by one extra load-more
 * footer row. getItemCount adds one slot to the data size, and getItemViewType marks only the
 * final slot as the footer, so onCreateViewHolder and onBindViewHolder branch on that type. Row
 * clicks go through the adapter itself as the shared View.OnClickListener, which reads the
 * position stored in each row's tag and forwards it to the registered OnItemClickListener. The
 * footer's look follows load_more_status, which callers change through changeMoreStatus.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.DefaultListEntriyBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.weight.CommonItemView;
import cn.com.talrenor.lib_utils.utils.DensityUtil;

import java.util.List;

public class DefaultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType; only these two values are ever produced, and
     * onCreateViewHolder inflates a layout for each.
     */
    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;

    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    //正在加载中
    public static final int LOADING_MORE = 1;
    //没有加载更多 隐藏
    public static final int NO_MOERE_DATA = 2;
    /**
     * Starts at 0, which equals PULLUP_LOAD_MORE, so the footer shows the pull-up prompt until
     * changeMoreStatus is called.
     */
    private int load_more_status;
    private List<DefaultListEntriyBean> dataList;
    private Context context;
    private final LayoutInflater inflater;


    //点击事件
    private OnItemClickListener listener;

    public DefaultListAdapter(List<DefaultListEntriyBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only common rows get this adapter as click listener; the footer row never reaches
        // onClick.
        if (viewType == TYPE_COMMON) {
            view = inflater.inflate(R.layout.item_common_list, parent, false);
            holder = new CommonViewHolder(view);
            view.setOnClickListener(this);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.app_loading_more, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Example: with three beans getItemCount is 4, so positions 0 to 2 bind data here and
        // position 3 falls to the footer branch; an empty list yields only the footer.
        if (getItemViewType(position) == TYPE_COMMON) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            CommonItemView itemLayout = commonViewHolder.itemLayout;

            DefaultListEntriyBean bean = dataList.get(position);
            itemLayout.isShowPoint(bean.isShowPoint());
            itemLayout.setLeftHead(bean.getUserface());
            itemLayout.setContent(bean.getContent() == null ? "" : bean.getContent());
            itemLayout.setTime(bean.getTime());
            itemLayout.setTitle(bean.getTitle());

            // The HTML title built here replaces the plain title set just above; important entries
            // get an extra coloured prefix ahead of the title text.
            String title = bean.getTitle();
            Spanned spanned = null;
            if (bean.isImportant()) {
                spanned = Html.fromHtml("<font color=#3997F9 size = 16>重要：</font>" + "<font color=#333333 size = 16>" + title + "</font>");
            } else {
                spanned = Html.fromHtml("<font color=#333333 size = 16>" + title + "</font>");
            }
            itemLayout.setTitle(spanned);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Status values other than the three constants change nothing, so a recycled footer
            // keeps whatever visibility and text it had.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case NO_MOERE_DATA:
                    footViewHolder.hindView();

                    break;
            }
        }
        // onClick reads this tag back as the row position, so it must be set on every bind,
        // including recycled rows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so dataList must not be null and the count is never below
        // 1.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The cast relies on the Integer tag set in onBindViewHolder; nothing is sent until a
            // listener is registered.
            listener.onItemClickListener(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener( OnItemClickListener listener) {
        this.listener = listener;
    }

    public void changeMoreStatus(int status) {
        load_more_status = status;
        // Rebinds every row, not just the footer, so the new status shows on the next bind pass.
        notifyDataSetChanged();
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        private final CommonItemView itemLayout;

        public CommonViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.commonItem);
        }


    }

    //底部视图
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;

        private View view;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }

        /**
         * 隐藏View
         */
        public void hindView() {
            view.setVisibility(View.GONE);
            // Collapses the footer: it is set to GONE and given a height of 0.5 dp converted to
            // pixels.
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Height comes from the app_foot_height integer resource, read as dp and converted to
            // pixels through DensityUtil.
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }


}
