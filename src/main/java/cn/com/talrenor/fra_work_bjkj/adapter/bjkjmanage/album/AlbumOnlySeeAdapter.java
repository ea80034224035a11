/*
 * Lays out albums in a RecyclerView with one card per entry, and each card shows a cover image,
 * the album name and its image count. Every view type inflates the same card layout and is held by
 * CommonAlbumViewholder, so onBindViewHolder can cast without a type check. The adapter itself is
 * the click listener of every card: onBindViewHolder stores the position in the card's tag, and
 * onClick reads it back and passes it to the registered listener.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.album;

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

public class AlbumOnlySeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private static final int TYPE_ADD_ALBUM = 1;
    private static final int TYPE_COMMON_ALBUM = 2;
    private List<AlbumListBean.ResultEntity> listData = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;

    public AlbumOnlySeeAdapter(List<AlbumListBean.ResultEntity> listData, Context context) {
        // The caller's list replaces the empty list the field starts with, so getItemCount and
        // binding read the caller's list directly.
        this.listData = listData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View addView;
        addView = inflater.inflate(R.layout.item_albums, parent, false);

        RecyclerView.ViewHolder holder = new CommonAlbumViewholder(addView);
        // One listener serves all cards, and the tapped card is known only from the tag set in
        // onBindViewHolder.
        addView.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonAlbumViewholder viewholder = (CommonAlbumViewholder) holder;


        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two cards fit across the width after 30dp is taken out. On a 1080px screen where dip2px
        // gives 90px for 30dp, the cover height is (1080 - 90) / 2 = 495px.
        ll.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;

        viewholder.ivAlbumHead.setLayoutParams(ll);

        AlbumListBean.ResultEntity resultEntity = listData.get(position);

        GlideUtls.glideSetDefaultHead(context, resultEntity.getCoverImg(), viewholder.ivAlbumHead, R.mipmap.icon_photos_default);

        viewholder.tvName.setText(resultEntity.getName() == null ? "" : resultEntity.getName());
        viewholder.tvPhotosNum.setText(resultEntity.getImageCount() + "张");
        // The tag is reset on each bind so that a reused card reports its new position, and
        // onClick unboxes it as an int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Taps are ignored while no listener is registered.
            listener.onItemClickListener(view, (int) view.getTag());
        }

    }

    private class CommonAlbumViewholder extends RecyclerView.ViewHolder {
        private final ImageView ivAlbumHead;
        private final TextView tvName;
        private final TextView tvPhotosNum;

        public CommonAlbumViewholder(View itemView) {
            super(itemView);
            ivAlbumHead = itemView.findViewById(R.id.iv_album_head);
            tvName = itemView.findViewById(R.id.tv_albbum_name);
            tvPhotosNum = itemView.findViewById(R.id.tv_photos_num);

        }
    }

    private class AddAlbumViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llAddAblum;

        public AddAlbumViewHolder(View itemView) {
            super(itemView);
            llAddAblum = itemView.findViewById(R.id.ll_add);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
