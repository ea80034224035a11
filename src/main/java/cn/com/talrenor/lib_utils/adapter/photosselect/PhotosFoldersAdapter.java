/*
 * Lists image-picker folders. Each row shows the folder name and uses the folder's first image as
 * its cover, loaded through GlideUtls.
 */
package cn.com.talrenor.lib_utils.adapter.photosselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.laojiang.imagepickers.data.ImageFloderBean;

import java.util.List;

/**
 * 图片文件夹列表
 */
public class PhotosFoldersAdapter extends MyBaseAdapter<ImageFloderBean> {

    public PhotosFoldersAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view comes from ViewHolder.get for layout_photos_folder, with convertView passed
        // in so a recycled view can be reused.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_photos_folder, position);

        ImageView folderHead = (ImageView) holder.getView(R.id.iv_folder_head);
        TextView tvFolderName = (TextView) holder.getView(R.id.tv_folder_name);

        // Both values come from ImageFloderBean.
        ImageFloderBean imageFloderBean = list.get(position);
        //文件的头像
        String firstImgPath = imageFloderBean.getFirstImgPath();
        //文件名称
        String floderName = imageFloderBean.getFloderName();

        // A null name or a null first-image path skips that view, so a reused row keeps its
        // previous content for that part.
        if (floderName != null) {
            tvFolderName.setText(floderName);
        }
        if (firstImgPath != null) {
            GlideUtls.glideCommon(context, firstImgPath, folderHead);
        }

        // Returns the holder's root view, which the list then shows as this row.
        return holder.getConvertView();
    }
}
