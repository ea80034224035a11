/*
 * Fills a four-column photo grid for one album section, one ListEntity per cell, relying on the
 * MyBaseAdapter base for the list and context fields and on ViewHolder for view reuse. Edit mode,
 * switched by setEditPhotoShow, decides whether each cell shows its check mark, while an entity's
 * selected flag picks the cell's background shape.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class PhotosGridViewAdapter extends MyBaseAdapter<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> {

    private boolean isEditState;
    private final int padding;

    public PhotosGridViewAdapter(Context context, List list) {
        super(context, list);
        padding = DensityUtil.dip2px(context,1f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_gride_image, position);
        RelativeLayout rlImage = (RelativeLayout) holder.getView(R.id.rl_image);
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        ImageView ivDuiHao = (ImageView) holder.getView(R.id.iv_duihao);

        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //按屏幕宽度计算每格高度，每行4张
        ll.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context,18f))/4;
        rlImage.setLayoutParams(ll);


        GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity listEntity = list.get(position);
        //图像加载
        GlideUtls.glideSetDefaultHead(context, listEntity.getImgUrl(), ivImage,R.mipmap.icon_photos_default);

        //是否是编辑模式
        if(isEditState){
            ivDuiHao.setVisibility(View.VISIBLE);
            if (listEntity.isSaved()) {
                ivDuiHao.setImageResource(R.drawable.icon_select_duihao_on);
            } else {
                ivDuiHao.setImageResource(R.mipmap.icon_duihao_gray_touming);

            }
        }else {
            ivDuiHao.setVisibility(View.GONE);
        }

        // Selection is shown through the background on its own, whether or not edit mode is on.
        if(listEntity.isSelected()){
            rlImage.setBackgroundResource(R.drawable.shape_photos_selected);
        }else {
            rlImage.setBackgroundResource(R.drawable.shape_photos_no_selected);
        }



        return holder.getConvertView();
    }




    /**
     * Turning edit mode off clears the saved flag on every non-null entry and refreshes the grid;
     * turning it on only stores the flag, which takes effect on the next getView pass.
     */
    public void setEditPhotoShow(boolean isEditState){
        this.isEditState = isEditState;
        if (!isEditState) {
            for (GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity grpl : list) {
                if (grpl != null) {
                    grpl.setSaved(false);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
