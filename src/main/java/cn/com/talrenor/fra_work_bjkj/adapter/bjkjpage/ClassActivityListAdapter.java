/*
 * Shows class activities in a RecyclerView with one extra footer row at the end that reports the
 * load-more state. getItemCount and getItemViewType make the last position the footer.
 * onCreateViewHolder inflates the row for each type and makes this adapter the click and
 * long-click handler of each activity row. onBindViewHolder fills the row and stores its position
 * as the view's tag; onClick and onLongClick read that tag back and pass it to whichever listeners
 * were set. changeMoreStatus stores the footer state and rebinds the list.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.onItemLongClickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;

import java.util.List;

/**
 *      班级活动列表的适配器
 */

public class ClassActivityListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Receives taps on activity rows; while null, taps are ignored.
     */
    private OnItemClickListener listener;
    private onItemLongClickListener longlistener;



    public void setOnItemLongClickListener(onItemLongClickListener longlistener){
        this.longlistener=longlistener;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }


    /**
     * Returning false leaves the long press unconsumed, even when the listener has run.
     */
    @Override
    public boolean onLongClick(View v) {
        if(longlistener!=null){
            // The position comes from the tag that onBindViewHolder sets; the cast unboxes an
            // Integer, so it relies on that tag being present.
            int position=(int)v.getTag();
            longlistener.onItemLongClickListener(v,position);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            int position=(int)v.getTag();
            listener.onItemClickListener(v,position);
        }
    }

    /**
     * These view type ids only need to differ from each other; getItemViewType returns one of the
     * two.
     */
    private final int TYPE_FOOTER=0x03;//加载更多
    private final int TYPE_COMMON=0x04;//普通类


    /**
     * Footer states read by onBindViewHolder. Any other value matches no case, so the footer keeps
     * whatever layout it had before.
     */
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    public static final int NO_MOERE_DATA=2;

    /**
     * Starts at 0, which is PULLUP_LOAD_MORE, until changeMoreStatus is called.
     */
    private int load_more_status;


    private  List<BjkjClassActivityListBean.ResultEntity.ListEntity> dataList;
    private  Context context;

    private final LayoutInflater inflater;


    /**
     * dataList must not be null, because getItemCount calls size() on it every time it runs.
     */
    public ClassActivityListAdapter(List<BjkjClassActivityListBean.ResultEntity.ListEntity> dataList, Context context) {
        super();
        this.dataList = dataList;
        this.context = context;
        inflater=LayoutInflater.from(context);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two this adapter defines.
        RecyclerView.ViewHolder holder=null;

        if(viewType == TYPE_COMMON){
            View  view  = inflater.inflate(R.layout.item_class_activity, parent, false);
            holder=new CommonViewHolder(view);
            // One listener, the adapter itself, serves every row; the row is identified through
            // the position tag and not through the view.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }else if(viewType == TYPE_FOOTER){
            View footer = inflater.inflate(R.layout.app_loading_more, parent,false);
            holder=new FootViewHolder(footer);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer's position equals dataList.size(), so dataList.get is only reached for
        // positions below it.
        if(getItemViewType(position) == TYPE_COMMON){

            CommonViewHolder commonViewHolder=(CommonViewHolder)holder;
            BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = dataList.get(position);


            String thumbnailUrl=listEntity.getThumbnailUrl();
            GlideUtls.glideCommon(context,thumbnailUrl,commonViewHolder.ivHead);


            long createdTime=listEntity.getCreatedTime();
            // When createdTime falls on the current day, the row shows hours and minutes;
            // otherwise it shows the formatted day.
            String showDate= NewDateUtils.getDay(createdTime);
            ESDateUtil.getNowDate3();
            if(NewDateUtils.isToday(showDate)){
                commonViewHolder.tvTime.setText(NewDateUtils.getHHmm(createdTime));
            }else{
                commonViewHolder.tvTime.setText(showDate);
            }

            String name=listEntity.getTitle();
            // A null title is shown as empty text.
            commonViewHolder.tvName.setText(name==null?"":name);
            String content=listEntity.getContent();
            // HTML is removed from the content before it is shown.
            String show= ESTextUtils.deleteHtml(content);
            commonViewHolder.tvContent.setText(show==null?"":show);

            // The counts are concatenated into strings because setText(int) would treat an int as
            // a resource id.
            commonViewHolder.tvZanNum.setText(""+listEntity.getPraiseCount());
            commonViewHolder.tvPinglunNum.setText(""+listEntity.getCommentCount());

            // A permitComment of 0 hides the comment icon and count, and any other value shows
            // them. Both branches set visibility because holders are reused.
            if(listEntity.getPermitComment()==0){
                commonViewHolder.ivPing.setVisibility(View.GONE);
                commonViewHolder.tvPinglunNum.setVisibility(View.GONE);
            }else{
                commonViewHolder.ivPing.setVisibility(View.VISIBLE);
                commonViewHolder.tvPinglunNum.setVisibility(View.VISIBLE);
            }







        }else if(getItemViewType(position) == TYPE_FOOTER){
            FootViewHolder footViewHolder=(FootViewHolder)holder;
            // PULLUP_LOAD_MORE and LOADING_MORE show the footer with their own text; NO_MOERE_DATA
            // collapses it.
            switch (load_more_status){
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

        // The tag is set on every row, footer included, but only activity rows have click handlers
        // to read it.
        holder.itemView.setTag(position);

    }

    /**
     * The holder is an inner, non-static class so that it can reach the adapter's context for the
     * dp conversion.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView foot_view_item_tv;


        public FootViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            foot_view_item_tv=(TextView)itemView.findViewById(R.id.tv_foot_text);
        }

        /**
         * Besides GONE, the height is forced to 0.5 dp so the collapsed footer takes up almost no
         * space.
         */
        public void hindView(){
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height= DensityUtil.dip2px(context,0.5f);
            view.setLayoutParams(layoutParams);
        }

        public void showView(){
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The shown height is an integer resource taken as dp and converted to pixels.
            layoutParams.height= DensityUtil.dip2px(context,context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(layoutParams);
        }
    }





    /*item的个数*/
    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still yields one row.
        return dataList.size()+1;
    }

    /*item的type类型*/
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 activities the count is 4, so position 3 is the footer and positions 0
        // to 2 are activity rows.
        return position+1 == getItemCount()? TYPE_FOOTER: TYPE_COMMON;

    }


    public class CommonViewHolder extends  RecyclerView.ViewHolder{

        private final ImageView ivPing;
        private final ImageView ivHead;
        private final TextView tvTime;
        private final TextView tvName;
        private final TextView tvContent;
        private final TextView tvZanNum;
        private final TextView tvPinglunNum;

        public CommonViewHolder(View holder) {
            super(holder);
            ivPing=(ImageView)holder.findViewById(R.id.iv_ping);
            ivHead=(ImageView)holder.findViewById(R.id.iv_head);
            tvTime=(TextView)holder.findViewById(R.id.tv_time);
            tvName=(TextView)holder.findViewById(R.id.tv_name);
            tvContent=(TextView)holder.findViewById(R.id.tv_content);
            tvZanNum=(TextView)holder.findViewById(R.id.tv_zan_num);
            tvPinglunNum=(TextView)holder.findViewById(R.id.tv_pinglun_num);
        }
    }



    /**
     * notifyDataSetChanged rebinds every row, not only the footer, so any change made to dataList
     * also shows up.
     */
    public void changeMoreStatus(int status){
        load_more_status=status;
        notifyDataSetChanged();
    }

}
