/*
 * RecyclerView adapter for a photo list that always ends in one loading footer row. getItemCount
 * and getItemViewType together reserve the last position for the footer. Photo rows get a click
 * listener that reports the position stored in the view's tag during binding. changeMoreStatus
 * updates the footer state and rebinds every row, so the footer shows a prompt, a loading message,
 * or hides itself.
 */
package cn.com.talrenor.fra_circle.adapter.dynamic.photos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.listener.MyItemClickListener;
import cn.com.talrenor.lib_utils.holder.FootViewHolder;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.myitem.ESItemLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicPhotoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener{

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;

    /**
     * Footer states stored in load_more_status and matched in onBindViewHolder; a value outside
     * these three leaves the footer as it was last bound.
     */
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    public static final int NO_MOERE_DATA=2;

    private List<String> listData=new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;

    private MyItemClickListener mOnItemClickListener= null;

    //上拉加载更多状态-默认为0
    private int load_more_status = 0;

    public DynamicPhotoAdapter(List<String> listData, Context context){
        // Reading size here means a null list throws NullPointerException at construction.
        L.i("list数据====","" + listData.size());
        this.listData=listData;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_ITEM or TYPE_FOOT.
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM) {
            if (context == null) {
                context = parent.getContext();
            }
            View view = inflater.inflate(R.layout.dynamic_photos_item, parent, false);
            // Only photo rows get the listener, so taps on the footer are never reported.
            view.setOnClickListener(this);
            holder = new ViewHolderPhotos(view);
        } else if(viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.app_loading_more, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolderPhotos){
            ViewHolderPhotos viewHolderPhotos= (ViewHolderPhotos) holder;
            // Every photo row gets the same fixed head image, title and count; listData contents
            // are not read here.
            ESItemLayout esItemLayout = viewHolderPhotos.esItemLayout;
            // TODO 数据赋值
            esItemLayout.setIvLeftHead(R.mipmap.girl_1)
                    .setMiddleOnlyTitle("还有谁")
                    .setRightTxt("10");
        }else if(holder instanceof FootViewHolder){
            FootViewHolder footViewHolder= (FootViewHolder) holder;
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
        //记录位置，供点击事件使用
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields a count of 1 with only the
        // footer at position 0.
        return listData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int add_position = position + 1;
        // With 3 photos the count is 4; position 3 gives 3 + 1 == 4, so it is the footer, while
        // positions 0 to 2 are photo items.
        return (add_position == getItemCount()) ? TYPE_FOOT : TYPE_ITEM;
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(null,v,(int)v.getTag());
    }
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mOnItemClickListener=listener;
    }
    //更改上拉加载状态的方法，然后刷新数据
    public void changeMoreStatus(int status){
        load_more_status= status;
        // Rebinds every row rather than only the footer, because the footer position moves with
        // the list size.
        this.notifyDataSetChanged();
    }

    /**
     * Caches the ESItemLayout once per row so binding skips findViewById.
     */
    private class ViewHolderPhotos extends  RecyclerView.ViewHolder{
        private final ESItemLayout esItemLayout;

        public ViewHolderPhotos(View itemView) {
            super(itemView);
            esItemLayout = (ESItemLayout) itemView.findViewById(R.id.es_item_photos);
        }
    }
}
