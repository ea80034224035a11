/*
 * Lists photo albums as RecyclerView sections, each row holding a time label with its photo count
 * and a nested NoScrollGridView of that section's photos, followed by one load-more footer row.
 * Every bind of a section row builds a fresh PhotosGridViewAdapter over the section's list,
 * applies the current edit flag to it and wires a PhotoItemClickListener that hands the tapped
 * photo, its index and that grid adapter to the PhotoClickListener set through
 * setGridViewOnItemListener. Whole-row taps go through this adapter's onClick with the position
 * tag, and the footer follows load_more_status set by changeMoreStatus.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.PhotosListInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;

import java.util.List;

public class PhotosListAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;

    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    //正在加载中
    public static final int LOADING_MORE = 1;
    //没有加载更多 隐藏
    public static final int NO_MOERE_DATA = 2;
    /**
     * Package-visible edit flag handed to each section's grid adapter when its row is bound.
     */
    boolean isEditState;
    /**
     * Default 0 matches PULLUP_LOAD_MORE, so the footer starts with the pull-up prompt.
     */
    private int load_more_status;
    private List<PhotosListInfoBean> dataList;
    private Context context;
    private final LayoutInflater inflater;

    /**
     * Receives taps on single photos inside a section's grid, separately from the whole-row
     * listener.
     */
    private PhotoClickListener gridListener;

    //点击事件
    private OnItemClickListener listener;

    public PhotosListAdatper(List<PhotosListInfoBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only section rows get this adapter as click listener; the footer has none.
        if (viewType == TYPE_COMMON) {
            view = inflater.inflate(R.layout.item_photos_list, parent, false);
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

        if (getItemViewType(position) == TYPE_COMMON) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            final NoScrollGridView gridView = commonViewHolder.gridView;
            final TextView tvTime = commonViewHolder.tvTime;

            PhotosListInfoBean bean = dataList.get(position);
            // Example: a section with five photos shows its time name followed by (5张);
            // getListData must not be null here.
            tvTime.setText(bean.getTimeName() + " (" + bean.getListData().size() + "张)");

            // A new grid adapter is made on every bind, so per-cell state lives in the entity
            // objects rather than in any adapter.
            PhotosGridViewAdapter photosGridViewAdapter = new PhotosGridViewAdapter(context, bean.getListData());
            gridView.setAdapter(photosGridViewAdapter);

            gridView.setOnItemClickListener(new PhotoItemClickListener(bean.getListData(),photosGridViewAdapter));
            // Applied after setAdapter; with edit mode off this clears the saved flag on all
            // entries of the section and refreshes its grid.
            photosGridViewAdapter.setEditPhotoShow(isEditState);


        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Unknown status values leave a recycled footer as it was last bound.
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
        // onClick reads this tag back as the row position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One slot beyond the data is kept for the footer; an empty list gives a count of 1, the
        // footer alone.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: three sections give positions 0 to 2 as sections
        // and 3 as the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClickListener(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void changeMoreStatus(int status) {
        load_more_status = status;
        // Rebinds every row, which also rebuilds each section's grid adapter and re-applies the
        // edit flag.
        notifyDataSetChanged();
    }

    public void setEditState(boolean isEditState){
        // Only stores the flag; rows see it on their next bind, for example after changeMoreStatus
        // or another notify call.
        this.isEditState = isEditState;
    }


    //----------GridView点击
    private class PhotoItemClickListener implements AdapterView.OnItemClickListener{

        private List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> listData;
        private PhotosGridViewAdapter adapter;

        public PhotoItemClickListener(List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> listData) {
            this.listData = listData;
        }
        public PhotoItemClickListener(List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> listData,PhotosGridViewAdapter photosGridViewAdapter) {
            this.listData = listData;
            this.adapter = photosGridViewAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (gridListener != null) {
                gridListener.onClickPhoto(listData.get(position),position,adapter);
            }

        }

    }




    public class CommonViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final NoScrollGridView gridView;


        public CommonViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            gridView = itemView.findViewById(R.id.grid_view);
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
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Collapses the footer: it is set to GONE with a 0.5 dp height converted to pixels.
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Height comes from the app_foot_height integer resource, treated as dp and converted
            // to pixels.
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }


    /**
     * 点击 GridView的 点击事件。
     */

    public interface PhotoClickListener {
        void onClickPhoto(GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity listEntity, int position, PhotosGridViewAdapter adapter);

    }
    public void setGridViewOnItemListener(PhotoClickListener listener) {
        this.gridListener = listener;

    }

}
