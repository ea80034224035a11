/*
 * Shows a list of app reviews followed by one extra footer row that reports the load-more state.
 * getItemCount adds one to the data size, and getItemViewType marks the last position as the
 * footer, so each review row maps its position straight to listData. A click on a review row is
 * handled by this adapter's onClick, which passes the position stored in the row's tag to the
 * registered OnItemListener. Callers change the footer text, or collapse the footer, with
 * changeMoreStatus, which rebinds every row.
 */
package cn.com.talrenor.fra_work.adapter.appcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppPingListBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.weight.StarBar;

import java.util.List;

public class ESAppPingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private final LayoutInflater inflater;
    private List<ESAppPingListBean.ResultEntity.PingLunBean> listData;
    /**
     * View-type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_FOOTER =  3;
    private final int TYPE_COMMON = 4;
    private OnItemListener listener;
    private Context context;
    /**
     * Load-more states accepted by changeMoreStatus, and each one selects a footer rendering in
     * onBindViewHolder.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MOERE_DATA = 2;
    /**
     * Starts at 0, which is PULLUP_LOAD_MORE, so a fresh adapter shows the pull-up prompt until
     * changeMoreStatus is called.
     */
    private int load_more_status;

    public ESAppPingListAdapter(Context context,List<ESAppPingListBean.ResultEntity.PingLunBean> listdata){
        this.context = context;
        // The list is kept by reference, so items the caller later adds to it appear after a
        // notify call.
        this.listData = listdata;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == TYPE_COMMON) {
            view = inflater.inflate(R.layout.layout_appcenter_pinglist,parent,false);
            holder = new PingLunViewHolder(view);
            // Only review rows get this click listener, so the footer does not report clicks.
            view.setOnClickListener(this);
        }else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.app_loading_more,parent,false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COMMON){
            PingLunViewHolder pingLunViewHolder = (PingLunViewHolder) holder;
            // Stars are shown for display only in this list and cannot be tapped to change the
            // score.
            pingLunViewHolder.starBarPing.setStarClickable(false);
            // Review positions run from 0 to listData.size() - 1, because the footer takes the
            // last slot.
            ESAppPingListBean.ResultEntity.PingLunBean pingLunBean = listData.get(position);
            // Content is parsed as HTML, so any markup in a review is rendered as styled text.
            pingLunViewHolder.tvPingContent.setText(Html.fromHtml(pingLunBean.getContent()));
            pingLunViewHolder.starBarPing.setStarMark(pingLunBean.getScore());
            pingLunViewHolder.tvUser.setText(pingLunBean.getUserName());
            pingLunViewHolder.tvTime.setText(ESDateUtil.getDate4(pingLunBean.getCreatedTime()));
        }else if (getItemViewType(position) == TYPE_FOOTER){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // With a status other than the three constants, no case matches, and the footer keeps
            // the visibility and text of its previous binding.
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
        //必须设置onCLick事件
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields a count of 1 with the footer
        // at position 0.
        return listData.size() + 1;
    }

    public int getItemViewType(int position){
        // For example, with 5 reviews the count is 6, so position 5 is the footer and positions 0
        // to 4 are reviews.
        if (position + 1 == getItemCount()){
            return TYPE_FOOTER;
        } else {
            return TYPE_COMMON;
        }
    }
    @Override
    public void onClick(View view) {
        if (listener != null){
            // The tag is the Integer position written during binding, read back here to identify
            // the clicked row.
            listener.onItemClickListener(view, (Integer)view.getTag());
        }
    }
    public class PingLunViewHolder extends RecyclerView.ViewHolder{

        private TextView tvPingContent;
        private StarBar starBarPing;
        private TextView tvUser;
        private TextView tvTime;

        public PingLunViewHolder(View itemView) {
            super(itemView);
            tvPingContent = (TextView) itemView.findViewById(R.id.tv_ping_content);
            starBarPing = (StarBar) itemView.findViewById(R.id.star_ping);
            tvUser = (TextView) itemView.findViewById(R.id.tv_user);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    public class FootViewHolder extends RecyclerView.ViewHolder{
        private TextView foot_view_item_tv;
        private View view;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }
        public void hindView(){
            // Besides hiding the footer, this sets its height to 0.5 dp converted to pixels, so
            // the collapsed footer keeps only a sliver of height.
            view.setVisibility(View.GONE);
            LinearLayout.LayoutParams vl = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context,0.5f);
            view.setLayoutParams(vl);
        }
        public void showView(){
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams vl = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The visible height comes from the app_foot_height integer resource, treated as dp
            // and converted with dip2px.
            vl.height = DensityUtil.dip2px(context,context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }
    //adapter里的点击事件
    public interface OnItemListener{
        void onItemClickListener(View view, int posi);
    }
    //自定义点击事件，用于activity里写点击事件
    public void setOnItemClickListener(OnItemListener listener){
        this.listener = listener;
    }
    //改变加载更多状态
    public void changeMoreStatus(int status) {
        // notifyDataSetChanged rebinds every row, not only the footer.
        load_more_status = status;
        notifyDataSetChanged();
    }
}
