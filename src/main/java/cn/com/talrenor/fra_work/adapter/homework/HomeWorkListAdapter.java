/*
 * Lists homework entries followed by one footer row that shows the load-more state. getItemCount
 * adds one slot, and getItemViewType marks the last slot as the footer. Each entry row shows a
 * subject badge made from the first two characters of the subject name, and a date header that
 * appears only when the day differs from the entry above. It also shows a title built from the
 * author and subject, and the content. Row clicks pass through this adapter's onClick to the
 * OnItemClickListener, using the position tagged during binding, and changeMoreStatus updates the
 * footer and rebinds all rows.
 */
package cn.com.talrenor.fra_work.adapter.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.lib_utils.interfaces.OnItemClickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;

import java.util.List;

public class HomeWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private List<HomeWorkListBean.ResultEntity.ListEntity> listData;
    /**
     * View-type codes that both onCreateViewHolder and onBindViewHolder switch on.
     */
    private final int TYPE_FOOTER =  3;
    private final int TYPE_COMMON = 4;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Footer states set through changeMoreStatus and rendered in onBindViewHolder.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MOERE_DATA = 2;
    /**
     * Defaults to 0, which is PULLUP_LOAD_MORE, so the footer first shows the pull-up prompt.
     */
    private int load_more_status;



    public HomeWorkListAdapter(List<HomeWorkListBean.ResultEntity.ListEntity> listData,Context context) {
        // The list is held by reference, so the caller's edits to it appear at the next notify.
        this.listData = listData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_COMMON){
            view = inflater.inflate(R.layout.item_homework_list,parent,false);
            holder = new CommonViewHolder(view);
            // Only entry rows forward clicks, and the footer gets no listener.
            view.setOnClickListener(this);
        }else if (viewType == TYPE_FOOTER){
            view = inflater.inflate(R.layout.app_loading_more,parent,false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COMMON){
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            TextView tvTime = commonViewHolder.tvTime;
            RelativeLayout rlHead = commonViewHolder.rlHead;
            TextView tvIcon = commonViewHolder.tvIcon;
            TextView tvHomeWorkName = commonViewHolder.tvHomeWorkName;
            TextView tvContent = commonViewHolder.tvContent;

            HomeWorkListBean.ResultEntity.ListEntity listEntity = listData.get(position);
            // The creation time drives both whether the date header is visible and the text of
            // that header.
            long nowCreateTime = listData.get(position).getCreatedTime();
            String subjectName = listData.get(position).getSubjectName();
            if (subjectName != null){
                // The badge text is cut to at most two characters, so a four-character subject
                // shows only its first two. A null subject leaves the badge text of the recycled
                // row unchanged.
                if (subjectName.length() > 2){
                    subjectName = subjectName.substring(0,2);
                }
                tvIcon.setText(subjectName);
            }
            // The badge background is chosen from the full subject name, not from the shortened
            // text.
            FileTypeIconUtils.setHomeWorkIcon(context,listData.get(position).getSubjectName(),rlHead);

            /**
             * 1.将时间以年月日的格式显示出来
             * 2.下一条显示和上一条创建时间在同一天时，日期栏隐藏
             */
            if (position != 0 && NewDateUtils.isSameDay(listData.get(position - 1).getCreatedTime(), listData.get(position).getCreatedTime())) {
                // Reached when the previous entry has the same calendar day, so only the first
                // entry of each day shows the date header. For example, three entries from one day
                // show a single date above the first of them.
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
            }
            // Entries from today read 今天 plus the weekday, and others show the day string followed
            // by the weekday. This text is set even when the header was hidden above.
            if (NewDateUtils.isToday(NewDateUtils.getDay(nowCreateTime))){
                tvTime.setText("今天 " + ESDateUtil.getWeekLong(nowCreateTime));
            }else {
                tvTime.setText(NewDateUtils.getDay(nowCreateTime)+ " " + ESDateUtil.getWeekLong(nowCreateTime));
            }
            String createdUname = listEntity.getCreatedUname();
            // The title is the author, then the subject, then 作业, with a null part replaced by an
            // empty string; for example, author A and subject 数学 give A数学作业.
            tvHomeWorkName.setText((createdUname == null ? "":createdUname)+(listEntity.getSubjectName() == null ? "" : listEntity.getSubjectName()) + "作业");
            tvContent.setText(listEntity.getContent() == null ? "" : listEntity.getContent());
        } else if (getItemViewType(position) == TYPE_FOOTER){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A status that matches none of the cases leaves the footer as it was last bound.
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
        // The +1 is the footer, so an empty list still yields one row, the footer at position 0.
        return listData.size() + 1;
    }

    public int getItemViewType(int position){
        // For example, with 10 entries the count is 11, so position 10 is the footer.
        if (position + 1 == getItemCount()){
            return TYPE_FOOTER;
        } else {
            return TYPE_COMMON;
        }
    }
    /**
     * RV需要自己设置点击事件，自己定义OnItemClickListener
     **/
    @Override
    public void onClick(View v) {
        if (listener != null){
            // The Integer tag is the adapter position written in onBindViewHolder.
            listener.onItemClickListener(v, (Integer)v.getTag());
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
            // Hides the footer and also shrinks its height to 0.5 dp converted to pixels.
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
            // The visible height comes from the app_foot_height integer resource, taken as dp.
            vl.height = DensityUtil.dip2px(context,context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }




    /**
     * Looks up the five child views of an entry row once, when the holder is created, so binding
     * reuses them instead of searching again.
     */
    public class CommonViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final RelativeLayout rlHead;
        private final TextView tvIcon;
        private final TextView tvHomeWorkName;
        private final TextView tvContent;

        public CommonViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rlHead = (RelativeLayout) itemView.findViewById(R.id.rl_head);
            tvIcon = (TextView) itemView.findViewById(R.id.tv_icon);
            tvHomeWorkName = (TextView) itemView.findViewById(R.id.tv_homework_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    //自定义点击事件，用于activity里写点击事件
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    //改变加载更多状态
    public void changeMoreStatus(int status) {
        // Rebinds the whole list so the footer picks up the new status.
        load_more_status = status;
        notifyDataSetChanged();
    }
}
