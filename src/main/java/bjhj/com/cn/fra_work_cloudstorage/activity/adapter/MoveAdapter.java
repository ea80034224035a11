/*
 * Binds MainFolderOrFilesBean items into layout_move rows, each showing an icon, the name and a
 * detail line, with no click handling of its own. Unlike the main file list it shows the creation
 * time, not the update time. Each text or image write is skipped when the layout lacks that view.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;

import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;

import java.util.List;

public class MoveAdapter extends MyBaseAdapter<MainFolderOrFilesBean> {

    public MoveAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_move, i);

        ImageView ivHead = holder.getView(R.id.iv_left_head);//图片
        TextView tvName = holder.getView(R.id.tv_file_name);//名字
        TextView tvFileInfo = holder.getView(R.id.tv_file_info);//文件详细

        MainFolderOrFilesBean bean = list.get(i);
        // Folders get the shared-folder image for sharing type 2 and the normal image otherwise,
        // plus the creation time alone. Files get a name-based icon plus "size time".
        if (bean.isFolder()) {//文件夹
            if (bean.getSharingType() == 2) {
                // holder.getView yields null when the layout has no such id, and this guard then
                // skips the icon.
                if (ivHead != null)
                    ivHead.setImageResource(R.mipmap.icon_head_folder_share);

            } else {
                if (ivHead != null)
                    ivHead.setImageResource(R.mipmap.icon_head_folder_normal);
            }
            if (tvFileInfo != null)
                tvFileInfo.setText(ESDateUtil.getTime(bean.getCreatedTime()));
        } else {//文件
            FileTypeIconUtils.setFileIcon(bean.getName(), ivHead);
            if (tvFileInfo != null)
                tvFileInfo.setText(FileSizeUtil.formetFileSize(bean.getFileSize()) + " " + ESDateUtil.getTime(bean.getCreatedTime()));
        }
        if (tvName != null)
            tvName.setText(bean.getName());
        return holder.getConvertView();
    }
}
