/*
 * Binds each AlbumListBean.ResultEntity to an item_albums row showing a cover image with a default
 * placeholder, the album name and the photo count. Every bind hides the add-album part of the
 * layout and shows the album parts, so each row always displays one album.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AlbumListBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class AlbumListAdapter extends MyBaseAdapter<AlbumListBean.ResultEntity> {
    public AlbumListAdapter(Context context, List list) {
        super(context, list);
    }
    @Override

public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_albums, position);
    ImageView ivAlbumHead= (ImageView) holder.getView(R.id.iv_album_head);
    TextView tvName = (TextView) holder.getView(R.id.tv_albbum_name);
    TextView tvPhotosNum= (TextView) holder.getView(R.id.tv_photos_num);
    LinearLayout llAddAblum= (LinearLayout) holder.getView(R.id.ll_add);
    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Height is half of the screen width less 30 dp: a width of 1080 with dip2px returning 90
    // gives (1080 - 90) / 2 = 495.
    ll.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;

        AlbumListBean.ResultEntity resultEntity = list.get(position);
    // Visibility is set on every bind because recycled rows keep whatever state they last had.
    llAddAblum.setVisibility(View.GONE);
    tvName.setVisibility(View.VISIBLE);
    ivAlbumHead.setVisibility(View.VISIBLE);
    tvPhotosNum.setVisibility(View.VISIBLE);
    ivAlbumHead.setLayoutParams(ll); //设置图片宽为屏幕的一半，高为宽
    GlideUtls.glideSetDefaultHead(context, resultEntity.getCoverImg(),ivAlbumHead, R.mipmap.icon_photos_default);
    // A null name becomes an empty string, and the photo count is shown with a unit suffix.
    tvName.setText(resultEntity.getName()==null?"":resultEntity.getName());
    tvPhotosNum.setText(resultEntity.getImageCount()+"张");

    return holder.getConvertView();
}
}
