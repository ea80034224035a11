/*
 * Shows class files in a RecyclerView followed by one footer row that reports the load-more state.
 * The last position is always the footer, because the count is the list size plus one. Each file
 * row gets this adapter as its click handler, and onBindViewHolder tags the row with its position;
 * onClick reads that tag and forwards it to the listener. changeMoreStatus sets the footer state
 * and rebinds.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

/**
 *      班级文件列表的适配器
 */

public class ClassFileListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener  {

    /**
     * Receives taps on file rows; while null, taps are ignored.
     */
    private OnItemClickListener listener;




    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }


    @Override
    public void onClick(View v) {
        if(listener!=null){
            // The position is the Integer tag set in onBindViewHolder.
            int position=(int)v.getTag();
            listener.onItemClickListener(v,position);
        }
    }

    private final int TYPE_FOOTER=0x03;//加载更多
    private final int TYPE_COMMON=0x04;//普通类


    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    public static final int NO_MOERE_DATA=2;

    /**
     * Defaults to 0, PULLUP_LOAD_MORE, until changeMoreStatus runs.
     */
    private int load_more_status;


    private  List<ClazzFileListBean.ResultEntity.ListEntity> dataList;
    private  Context context;

    private final LayoutInflater inflater;


    /**
     * dataList must not be null, because getItemCount calls size() on it.
     */
    public ClassFileListAdapter(List<ClazzFileListBean.ResultEntity.ListEntity> dataList, Context context) {
        super();
        this.dataList = dataList;
        this.context = context;
        inflater=LayoutInflater.from(context);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two defined here.
        RecyclerView.ViewHolder holder=null;

        if(viewType == TYPE_COMMON){
            View  view  = inflater.inflate(R.layout.item_class_file_list, parent, false);
            holder=new CommonViewHolder(view);
            view.setOnClickListener(this);

        }else if(viewType == TYPE_FOOTER){
            View footer = inflater.inflate(R.layout.app_loading_more, parent,false);
            holder=new FootViewHolder(footer);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(getItemViewType(position) == TYPE_COMMON){

            CommonViewHolder commonViewHolder=(CommonViewHolder)holder;
            // The footer sits at dataList.size(), so this get only runs for valid indexes.
            ClazzFileListBean.ResultEntity.ListEntity listEntity = dataList.get(position);


            String thumbnailUrl=listEntity.getFileUrl();

            // The MIME type is found from the file name. If it contains "image", the file URL is
            // loaded as a 50 by 50 thumbnail; any other type gets an icon chosen by file name.
            String type= FileUtil.getMIMEType(listEntity.getFileName());
            if(type.contains("image")){
                GlideUtls.glideCommon(context,thumbnailUrl,commonViewHolder.ivHead,50,50);
            }else{
                FileTypeIconUtils.setFileIcon(listEntity.getFileName(),commonViewHolder.ivHead);
            }

            long createdTime=listEntity.getCreatedTime();


            String title=listEntity.getFileName();
            commonViewHolder.tvTitle.setText(title==null?"":title);
            // Category, formatted size and day are joined with single spaces; an empty category
            // still leaves its space, so for example the info line starts with " " followed by the
            // size.
            String info=(TextUtils.isEmpty(listEntity.getCategoryName())?"":listEntity.getCategoryName())+" "
                    +FileSizeUtil.formetFileSize(listEntity.getFileSize())+" "
                    + NewDateUtils.getDay(createdTime);
            commonViewHolder.tvInfo.setText(info);






        }else if(getItemViewType(position) == TYPE_FOOTER){
            FootViewHolder footViewHolder=(FootViewHolder)holder;
            // The first two states show the footer with their own text, and NO_MOERE_DATA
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

        // Every row is tagged, but only file rows have a click handler to read the tag.
        holder.itemView.setTag(position);

    }

    /**
     * The holder is inner, non-static, so it can reach the adapter's context when converting dp to
     * pixels.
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
         * The height is set to 0.5 dp as well as GONE, so the hidden footer takes up almost no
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
            // The visible height is an integer resource taken as dp.
            layoutParams.height= DensityUtil.dip2px(context,context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(layoutParams);
        }
    }





    /*item的个数*/
    @Override
    public int getItemCount() {
        // The extra 1 is the footer; an empty list gives a single footer row.
        return dataList.size()+1;
    }

    /*item的type类型*/
    @Override
    public int getItemViewType(int position) {
        // Example: 2 files give a count of 3, so position 2 is the footer.
        return position+1 == getItemCount()? TYPE_FOOTER: TYPE_COMMON;

    }


    public class CommonViewHolder extends  RecyclerView.ViewHolder{

        private final ImageView ivHead;
        private final TextView tvTitle;
        private final TextView tvInfo;

        public CommonViewHolder(View holder) {
            super(holder);
            ivHead=(ImageView)holder.findViewById(R.id.iv_head);
            tvTitle=(TextView)holder.findViewById(R.id.tv_title);
            tvInfo=(TextView)holder.findViewById(R.id.tv_info);
        }
    }



    /**
     * All rows are rebound, so changes made to dataList are shown as well.
     */
    public void changeMoreStatus(int status){
        load_more_status=status;
        notifyDataSetChanged();
    }

}
