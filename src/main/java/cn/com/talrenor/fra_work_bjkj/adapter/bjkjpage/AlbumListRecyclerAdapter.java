/*
 * Feeds a RecyclerView of albums whose first cell is always an add-album tile, followed by one
 * cell for each AlbumListBean.ResultEntity. getItemViewType picks the cell type by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sizes the cell and, for
 * album cells, fills in cover, name and count. The adapter is itself the click listener of every
 * cell. Binding stores the adapter position in the cell's tag, and onClick passes that position
 * on, so receivers must subtract one to find the album.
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
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AlbumListBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.ArrayList;
import java.util.List;

public class AlbumListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private final LayoutInflater inflater;
    private Context context;
    /**
     * These view-type codes are returned by getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_ADD_ALBUM = 0x01;
    private static final int TYPE_COMMON_ALBUM = 0x02;
    private List<AlbumListBean.ResultEntity> listData = new ArrayList<>();


    public AlbumListRecyclerAdapter(List<AlbumListBean.ResultEntity> listData, Context context) {
        this.listData = listData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    private OnItemClickListener listener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View addView = null;
        if (viewType == TYPE_ADD_ALBUM) {
            addView = inflater.inflate(R.layout.item_albums_add, parent, false);
            holder = new AddAlbumViewHolder(addView);
            // Each cell gets this adapter as its click handler once, at creation. The position it
            // reports comes from the tag set during binding.
            addView.setOnClickListener(this);
        } else if (viewType == TYPE_COMMON_ALBUM) {
            addView = inflater.inflate(R.layout.item_albums, parent, false);
            holder = new CommonAlbumViewholder(addView);
            addView.setOnClickListener(this);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD_ALBUM) {
            AddAlbumViewHolder viewHolder = (AddAlbumViewHolder) holder;
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both cell types are given half the screen width less 30 dp as their height, for
            // example (1080 - 90) / 2 = 495 when dip2px returns 90.
            ll.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
            viewHolder.llAddAblum.setLayoutParams(ll);
        }else if (getItemViewType(position) == TYPE_COMMON_ALBUM){
            CommonAlbumViewholder viewholder = (CommonAlbumViewholder) holder;
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
            viewholder.ivAlbumHead.setLayoutParams(ll); //设置图片宽为屏幕的一半，高为宽
            // Position 0 is the add tile, so album data is shifted by one: position 3 shows
            // listData entry 2.
            AlbumListBean.ResultEntity resultEntity = listData.get(position-1);
            GlideUtls.glideSetDefaultHead(context, resultEntity.getCoverImg(),viewholder.ivAlbumHead, R.mipmap.icon_photos_default);
            viewholder.tvName.setText(resultEntity.getName()==null?"":resultEntity.getName());
            viewholder.tvPhotosNum.setText(resultEntity.getImageCount()+"张");
        }

        // The tag is rewritten on every bind so a recycled cell reports its new position; onClick
        // casts it back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add tile, so an empty list still shows that tile alone.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD_ALBUM : TYPE_COMMON_ALBUM;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The value passed on is the adapter position, not the list index, and 0 means the add
            // tile.
            listener.onItemClickListener(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private class AddAlbumViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llAddAblum;

        public AddAlbumViewHolder(View itemView) {
            super(itemView);
            llAddAblum= (LinearLayout) itemView.findViewById(R.id.ll_add);
        }
    }

    private class CommonAlbumViewholder extends RecyclerView.ViewHolder {
        private final ImageView ivAlbumHead;
        private final TextView tvName;
        private final TextView tvPhotosNum;

        public CommonAlbumViewholder(View itemView) {
            super(itemView);
            ivAlbumHead= (ImageView) itemView.findViewById(R.id.iv_album_head);
             tvName = (TextView) itemView.findViewById(R.id.tv_albbum_name);
            tvPhotosNum= (TextView) itemView.findViewById(R.id.tv_photos_num);

        }
    }
}
