/*
 * Binds MainFolderOrFilesBean items into layout_cloud_files_item rows for the cloud file list.
 * Each row shows an icon, the name, a size-and-time line, share counters and an optional source
 * disk name. The boolean fields, set by the constructors and setters, decide which right-side
 * controls and extra lines a row shows; getView is the only place they are read, so a change shows
 * up on the next redraw. Clicks leave through two channels: a single right-point listener that
 * gets the row position from the view tag, and a per-row select listener that forwards to the
 * CallBackSelectListener.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;

import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;

import java.util.List;

public class CloudMainFileListAdapter extends MyBaseAdapter<MainFolderOrFilesBean> {
    /**
     * When false, the whole right-hand area is hidden, including both the operate point and the
     * selector, whatever isSelecte says.
     */
    private boolean isSHowRightAll = true;
    private View.OnClickListener onClickListener;
    private boolean isShowShareInfo = false;
    /**
     * Selection mode: when true, getView swaps the operate point for the select image on each row
     * it draws.
     */
    private boolean isSelecte;
    //专门是的选中按钮
    private CallBackSelectListener listener;
    /**
     * getView only touches tvCreater when this is true; when false, the view keeps whatever
     * visibility and text it already had.
     */
    private boolean isShowCreater = false;

    public CloudMainFileListAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Starts in selection mode and registers the selection callback in one step; the two-argument
     * constructor leaves selection off and no listener.
     */
    public CloudMainFileListAdapter(Context context, List list, boolean isCanSelect, CallBackSelectListener listener) {
        super(context, list);
        this.isSelecte = isCanSelect;
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_cloud_files_item, i);
        RelativeLayout rlAllRight = holder.getView(R.id.rl_right_button);
        RelativeLayout rightPoint = holder.getView(R.id.rl_start_operate_point);
        ImageView rightSelector = holder.getView(R.id.iv_right_select_button);
        ImageView ivHead = holder.getView(R.id.iv_left_head);
        TextView tvName = holder.getView(R.id.tv_file_name);
        TextView tvFileInfo = holder.getView(R.id.tv_file_info);
        TextView tvCreater = holder.getView(R.id.tv_creater);
        LinearLayout llShareInfo = holder.getView(R.id.ll_share_info);
        TextView tvDownNum = holder.getView(R.id.tv_down_num);
        TextView tvSeeNum = holder.getView(R.id.tv_see_num);
        // The tag holds the row position. One listener instance serves every row, so the tag is
        // how it tells rows apart.
        if (onClickListener != null) {
            rightPoint.setTag(i);
        }
        rightPoint.setOnClickListener(onClickListener);
        if (isSelecte) {
            rightPoint.setVisibility(View.GONE);
            rightSelector.setVisibility(View.VISIBLE);
        } else {
            rightPoint.setVisibility(View.VISIBLE);
            rightSelector.setVisibility(View.GONE);
        }
        if (isSHowRightAll) {
            rlAllRight.setVisibility(View.VISIBLE);
        } else {
            rlAllRight.setVisibility(View.GONE);
        }
        if (isShowShareInfo) {
            llShareInfo.setVisibility(View.VISIBLE);
        } else {
            llShareInfo.setVisibility(View.GONE);
        }
        MainFolderOrFilesBean bean = list.get(i);
        long downCount = bean.getDowCount();//下载了多少次
        long viewCount = bean.getViewCount();//预览了多少次
        // The counts are turned into text, so a download count of 12 is shown as "12".
        tvDownNum.setText(downCount + "");
        tvSeeNum.setText(viewCount + "");
        // Folders show only their update time. Files show the formatted size, a space and then the
        // update time, and their icon is picked by FileTypeIconUtils from the file name.
        if (bean.isFolder()) {
            // A sharing type of 2 gets the shared-folder image, and any other value gets the
            // normal folder image.
            if (bean.getSharingType() == 2) {
                ivHead.setImageResource(R.mipmap.icon_head_folder_share);

            } else {
                ivHead.setImageResource(R.mipmap.icon_head_folder_normal);
            }
            tvFileInfo.setText(ESDateUtil.getTime(bean.getUpdateTime()));
        } else {
            FileTypeIconUtils.setFileIcon(bean.getName(), ivHead);
            tvFileInfo.setText(FileSizeUtil.formetFileSize(bean.getFileSize()) + " " + ESDateUtil.getTime(bean.getUpdateTime()));
        }
        tvName.setText(bean.getName());

        // Both branches set the selector state on every bind, so a reused row never keeps another
        // item's selected look.
        if (bean.isSelected()) {
            rightSelector.setSelected(true);
        } else {
            rightSelector.setSelected(false);
        }
        if (isShowCreater) {
            // A null disk name hides the line; otherwise the line reads "来自:" followed by the disk
            // name.
            if (bean.getDiskName() != null) {
                tvCreater.setText("来自:" + bean.getDiskName());
                tvCreater.setVisibility(View.VISIBLE);
            } else {
                tvCreater.setVisibility(View.GONE);
            }
        }
        //每个对象都是不同的但是会导致重用
        rightSelector.setOnClickListener(new SelectButtonListener(i, bean.isSelected(), rightSelector));
        return holder.getConvertView();
    }

    public void setSelectListener(CallBackSelectListener listener) {
        this.listener = listener;
    }

    public void setShowSelectState(boolean isSelecte) {
        this.isSelecte = isSelecte;
    }

    public void setShowCreater(boolean showCreater) {
        isShowCreater = showCreater;
    }

    public void setShowShareInfo(boolean isShow) {
        this.isShowShareInfo = isShow;
    }

    public void setRightPointListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setShowRightAll(boolean isSHowRightAll) {
        this.isSHowRightAll = isSHowRightAll;
    }

    /**
     * Per-row snapshot passed to CallBackSelectListener: position, selection flag at bind time,
     * and the selector image the callback can update.
     */
    private class SelectButtonListener implements View.OnClickListener {
        private ImageView ivSelect;
        private boolean isSelected;
        private int i;

        public SelectButtonListener(int i, boolean isSelected, ImageView ivSelectState) {
            this.i = i;
            this.isSelected = isSelected;
            this.ivSelect = ivSelectState;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.callBackListener(i, isSelected, ivSelect);
            }
        }
    }
}
