/*
 * Shows a RecyclerView strip of photos, each row binding one BjkjPhotosFiveBean.ResultEntity into
 * a circular image and a caption. Every position uses the same item layout and PhotoViewHolder,
 * since onCreateViewHolder ignores the view type and getItemCount is just the list size. Taps on
 * the image are forwarded with their position to the OnItemClickListener set through
 * setCallBackItemLisenter.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.lib_utils.utils.AndroidLifecycleUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

public class MainClassPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    static final int TYPE_PHOTO = 2;

    public static final int TYPE_ADD = 1;
    private List<BjkjPhotosFiveBean.ResultEntity> photoPaths = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;


    //设置 点击事件的传递数据监听者
    private OnItemClickListener callBackItemLisenter;


    /**
     * The passed list replaces the empty default and is used as given; getItemCount and
     * onBindViewHolder read it directly, so it must not be null.
     */
    public MainClassPhotosAdapter(Context mContext, List<BjkjPhotosFiveBean.ResultEntity> photoPaths) {

        this.photoPaths = photoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }


    /**
     * 设置图片点击的回调
     */
    public void setCallBackItemLisenter(OnItemClickListener callBackItemLisenter) {
        this.callBackItemLisenter = callBackItemLisenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        itemView = inflater.inflate(R.layout.item_bjkj_main_photos, parent, false);
        return new PhotoViewHolder(itemView);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHead;
        private TextView tvName;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_photos_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String headStr = photoPaths.get(position).getImgUrl();
        String name = photoPaths.get(position).getImageName();

        // Names longer than four characters that contain a dot have every occurrence of the text
        // returned by FileUtil.getFileType removed before display; shorter names are shown
        // unchanged.
        if (name != null && name.length() > 4 && name.contains(".")) {
            String fileType = FileUtil.getFileType(name);
            name = name.replace(fileType, "");
        }


        boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(((PhotoViewHolder) holder).ivHead.getContext());

        //点击事件
        ((PhotoViewHolder) holder).ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackItemLisenter != null) {
                    callBackItemLisenter.onItemClickListener(v, position);
                }
            }
        });


        // A null name leaves the TextView untouched, so a recycled row keeps its previous caption.
        if (name != null) {
            ((PhotoViewHolder) holder).tvName.setText(name);
        }
        // Loading is skipped whenever AndroidLifecycleUtils.canLoadImage returns false for the
        // view's context; otherwise Glide crops and rounds the image, first shows a thumbnail at
        // 10 percent of full size, and uses the default icon both while loading and on error.
        if (canLoadImage) {
        Glide.with(mContext)
                .load(headStr)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})

                .centerCrop().thumbnail(0.1f).placeholder(R.mipmap.icon_photos_default).error(R.mipmap.icon_photos_default)
                .into(((PhotoViewHolder) holder).ivHead);
        }


    }

    @Override
    public int getItemCount() {

        int count = photoPaths.size();
        return count;

    }


    public static class AddViewHolder extends RecyclerView.ViewHolder {
        private View addItem;

        public AddViewHolder(View itemView) {
            super(itemView);
            this.addItem = itemView;
        }
    }

}
