/*
 * RecyclerView adapter that shows attention entries as rounded user faces with names, built on the
 * same row layout as the list-based attention adapter. onCreateViewHolder inflates the row and
 * caches its two views in the holder. onBindViewHolder then fills those cached views from the
 * element at the given position.
 */
package cn.com.talrenor.fra_circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.GlideRoundTransform;

import java.util.List;

public class GalleryAttentionAdapter<T> extends RecyclerView.Adapter<GalleryAttentionAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list by reference, so later changes to it only appear after the caller
     * notifies the adapter.
     */
    private List<T> mDatas;
    private Context context;

    public GalleryAttentionAdapter(Context context, List<T> datats) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.circle_layout_attention, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Looking the views up once here lets each rebind skip findViewById.
        viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_attention_head);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_name);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Despite the generic parameter T, every element must be an
        // ESAttentionDataBean.ResultEntity, or this cast throws ClassCastException.
        ESAttentionDataBean.ResultEntity bean = (ESAttentionDataBean.ResultEntity) mDatas.get(position);
        Glide.with(context).load(bean.getUserFace())
                .bitmapTransform(new GlideRoundTransform(context, context.getResources().getInteger(R.integer.head_radius)))
                .placeholder(R.mipmap.app_head_default).into(holder.mImg);

        holder.mTxt.setText(bean.getName());


    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // mDatas must not be null, since its size is read directly to report the item count.
        return mDatas.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-visible so onCreateViewHolder can fill these fields and onBindViewHolder can
         * read them without accessors.
         */
        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
