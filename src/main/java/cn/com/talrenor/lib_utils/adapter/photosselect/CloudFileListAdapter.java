/*
 * List adapter for cloud files. Each row shows an icon, a display name and a size, plus a selector
 * on the right. A mode flag chooses whether rows show the selector image or the operation point.
 * Tapping the selector passes three things to CallBackSelectListener: the row position, the item's
 * selection state when the row was bound, and the selector view. The adapter never changes an
 * item's isSelect itself, and a mode change from isShowSelectState appears only when getView runs
 * again.
 */
package cn.com.talrenor.lib_utils.adapter.photosselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.cloud.PushFileInfo;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 条目多选单选
 */
public class CloudFileListAdapter extends MyBaseAdapter<PushFileInfo> {

    //定义点击回调事件
    private CallBackSelectListener listener;
    //判断是否可以选择
    private boolean isSelecte;


    /**
     * Starts outside selection mode with no listener, so selector taps report nothing.
     */
    public CloudFileListAdapter(Context context, List list) {
        super(context, list);
    }

    public CloudFileListAdapter(Context context, List list, boolean isCanSelect, CallBackSelectListener listener) {
        super(context, list);
        this.isSelecte = isCanSelect;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_cloud_files_item, position);

        // These casts must match the view types declared in layout_cloud_files_item.
        RelativeLayout rightPoint = (RelativeLayout) holder.getView(R.id.rl_start_operate_point);
        final ImageView rightSelector = (ImageView) holder.getView(R.id.iv_right_select_button);
        ImageView ivHead = (ImageView) holder.getView(R.id.iv_left_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_file_name);
        TextView tvFileInfo = (TextView) holder.getView(R.id.tv_file_info);

        // In each mode exactly one of the two right-side views is visible.
        if (isSelecte) {
            rightPoint.setVisibility(View.GONE);
            rightSelector.setVisibility(View.VISIBLE);
        } else {
            rightPoint.setVisibility(View.VISIBLE);
            rightSelector.setVisibility(View.GONE);
        }
        final PushFileInfo info = list.get(position);

        // A non-null head causes urlPath to be loaded, not the head value itself. Otherwise a
        // non-zero headInt is loaded as a resource. Otherwise no image is requested for this row.
        if (info.getHead() != null) {
            GlideUtls.glideCommon(context, info.getUrlPath(), ivHead);
        } else if (info.getHeadInt() != 0) {
            Glide.with(context).load(info.getHeadInt()).into(ivHead);
        }
        // A null display name skips setText, so the view keeps its current text.
        if (info.getDisPlayName() != null) {
            tvName.setText(info.getDisPlayName());
        }
        tvFileInfo.setText(info.getSize());
        // The selector's selected state mirrors the item's flag, so a reused view always gets
        // reset for the current item.
        if (info.isSelect()) {
            rightSelector.setSelected(true);
        } else {
            rightSelector.setSelected(false);
        }

        // A new listener is made on every bind and captures this row's position and its selection
        // state at bind time.
        rightSelector.setOnClickListener(new SelectButtonListener(position, info.isSelect(), rightSelector));
        return holder.getConvertView();
    }

    /**
     * 判断是否需要显示选择框，
     */

    public void isShowSelectState(boolean isSelecte) {
        // Only stores the flag. Visibility changes when rows next pass through getView.
        this.isSelecte = isSelecte;
    }

    /**
     * Holds values from bind time, so a tap reports the row the view showed when it was last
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
