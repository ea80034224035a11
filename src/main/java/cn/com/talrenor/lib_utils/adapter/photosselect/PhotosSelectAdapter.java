/*
 * Adapter for a picker of media items. Each cell is sized to a third of the width left after
 * spacing, shows a thumbnail of the media path and shows a selection badge. A tap on the badge
 * sends the position and the selection state from bind time to CallBackSelectListener, which owns
 * any change of state.
 */
package cn.com.talrenor.lib_utils.adapter.photosselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.library.fileselect.bean.MediaAllBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

/**
 * 条目多选单选
 */
public class PhotosSelectAdapter extends MyBaseAdapter<MediaAllBean> {

    //定义点击回调事件
    private CallBackSelectListener listener;

    public PhotosSelectAdapter(Context context, List list, CallBackSelectListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_select_media, position);

        RelativeLayout rlPhoto = (RelativeLayout) holder.getView(R.id.rl_photos);
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        ImageView ivSelectState = (ImageView) holder.getView(R.id.iv_select_state);

        // Width matches the parent and the height is set below. Integer division truncates it. For
        // example, if dip2px gives 29 for 9.5dp and 27 for 9dp, a 1080px screen gives (1080 - 58 -
        // 27 - 29) / 3 = 966 / 3 = 322px.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        //设置item的高度为 屏幕宽度减去间距后的 1/3，
        ll.height = (SystemComUtils
                .getScreenWidth(context) - DensityUtil.dip2px(context, 9.5f) * 2 - DensityUtil.dip2px(context, 9f) -
                DensityUtil.dip2px(context, 9.5f)) / 3;
        // New layout params are applied on every bind, so recycled cells also get the computed
        // height.
        rlPhoto.setLayoutParams(ll);

        MediaAllBean photo = list.get(position);

        // A null media path requests no image for this cell.
        if (photo.getMediaPath() != null) {
            GlideUtls.glideCommon(context, photo.getMediaPath(), ivPhoto);
        }
        // The badge's selected state is reset from the item on each bind, so a reused cell never
        // keeps another item's state.
        if (photo.isSelect()) {
            ivSelectState.setSelected(true);
        } else {
            ivSelectState.setSelected(false);
        }

        // A new listener is made per bind. It captures this cell's position and the item's state
        // at this moment, so the listener must flip isSelect and refresh the cell itself.
        ivSelectState.setOnClickListener(new SelectButtonListener(position, photo.isSelect(), ivSelectState));
        return holder.getConvertView();
    }

    /**
     * Keeps the bind-time position, state and badge view so a tap reports the cell as it was last
     * bound.
     */
    private class SelectButtonListener implements View.OnClickListener {
        private int position;
        private boolean isSelected;
        private ImageView ivSelect;

        public SelectButtonListener(int position, boolean isSelected, ImageView ivSelectState) {
            this.position = position;
            this.isSelected = isSelected;
            this.ivSelect = ivSelectState;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.callBackListener(position, isSelected, ivSelect);
            }
        }
    }
}
