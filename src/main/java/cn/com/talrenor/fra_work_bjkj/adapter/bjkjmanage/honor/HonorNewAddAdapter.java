/*
 * Backs a photo grid built on MyBaseAdapter. Each entry is a MediaDataBean thumbnail with a delete
 * control, followed by one trailing tile that adds photos. Rows come from the shared ViewHolder
 * helper, and getView branches on whether the position is that last tile. Delete clicks reach the
 * OnDeleteImageListener through a per-row listener that captures the position. The add tile gets
 * the setOnAddPhotoListener listener while binding and, unlike HonorAddPhotoAdapter, has no
 * photo-count cap.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.honor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.List;

public class HonorNewAddAdapter extends MyBaseAdapter {
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_ADD = 2;

    private OnDeleteImageListener deleteListener;
    private View.OnClickListener addListener;

    public HonorNewAddAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // Adds one to the base count for the trailing add tile. With 4 photos, positions 0 to 3
        // are photos and position 4 is the tile.
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no entry, so null is returned for it.
        if (position == getCount() - 1) {
            return null;
        } else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position == getCount() - 1) {
            return -1;
        } else {
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder may wrap a recycled row, so both branches below set the delete control's
        // visibility, the image's click handling and its layout params.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_honor_image, position);
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        RelativeLayout rlCha = (RelativeLayout) holder.getView(R.id.rl_cha);
        if (position == getCount() - 1) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlCha.setVisibility(View.GONE);
            // The add icon is set directly on the view rather than loaded through GlideUtls.
            ivImage.setImageResource(R.drawable.ease_blue_add);
            rl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 50)) / 3;
            ivImage.setLayoutParams(rl);
            if (null != addListener) {
                ivImage.setOnClickListener(addListener);
            }
        } else {
            rlCha.setVisibility(View.VISIBLE);
            // Clearing the listener and clickability stops a row last bound as the add tile from
            // still firing the add listener when tapped.
            ivImage.setOnClickListener(null);
            ivImage.setClickable(false);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Uses the same one-third height rule as the add tile. Screen width 720 with dip2px
            // giving 100 yields (720 - 100) / 3 = 206 after integer division.
            rl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 50)) / 3;
            ivImage.setLayoutParams(rl);
            // Entries are cast to MediaDataBean, so the list given to the constructor must hold
            // only that type.
            MediaDataBean bean = (MediaDataBean) list.get(position);
            if (null != bean) {
                GlideUtls.glideCommon(context, bean.getMediaPath(), ivImage);
            }
            // A new listener on every bind carries this row's current position to onDeleteImage.
            rlCha.setOnClickListener(new OnDeleteListener(position));
        }
        return holder.getConvertView();
    }

    private class ViewCommon {
        ImageView ivImage;
        RelativeLayout rlCha;
    }

    private class ViewAdd {
        View addView;
        TextView tvAdd;

        public ViewAdd(View addView) {
            this.addView = addView;
        }
    }

    private class OnDeleteListener implements View.OnClickListener {

        private int position;

        public OnDeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != deleteListener) {
                deleteListener.onDeleteImage(position);
            }
        }
    }

    public void setOnDeleteListener(OnDeleteImageListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private class onAddPhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    public void setOnAddPhotoListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public interface OnDeleteImageListener {
        void onDeleteImage(int position);
    }

}
