/*
 * Backs a photo grid in which each picked MediaDataBean appears as a thumbnail with a delete
 * control, and one extra tile at the end adds more photos. getView decides for each position
 * whether to draw a photo or that trailing tile. Delete and photo clicks go through small listener
 * objects that capture the row position and read the adapter's callback fields when tapped. The
 * add tile instead receives the listener from setOnAddPhotoListener while it is being bound, so
 * that listener must be set before the grid draws, or the grid must be refreshed afterwards.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.honor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.List;

public class HonorAddPhotoAdapter extends BaseAdapter {

    //普通
    public static final int TYPE_COMMON = 1;
    //加号
    public static final int TYPE_ADD = 2;

    private Context context;
    private List<MediaDataBean> list;
    private OnDeleteImageListener deleteListener;
    private View.OnClickListener addListener;
    private OnPhotoListener photoListener;

    public HonorAddPhotoAdapter(Context context, List<MediaDataBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // One more than the list size. With 3 photos the count is 4: positions 0 to 2 are photos
        // and position 3 is the add tile. An empty list still yields the single add tile.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the add tile, which has no entry, so null is returned instead of
        // indexing past the end of the list.
        if (position == getCount() - 1) {
            return null;
        } else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The add tile reports id -1, and photo ids are their positions.
        if (position == getCount() - 1) {
            return -1;
        } else {
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCommon viewCommon;

        // The first use inflates item_honor_image and caches both child views in the tag. A
        // recycled row reuses them, so each branch below resets the visibility, layout params and
        // listeners it relies on.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_honor_image, null);
            viewCommon = new ViewCommon();
            viewCommon.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            viewCommon.rlCha = (RelativeLayout) convertView.findViewById(R.id.rl_cha);

            convertView.setTag(viewCommon);
        } else {
            viewCommon = (ViewCommon) convertView.getTag();
        }
        if (position != getCount()-1) {
            viewCommon.rlCha.setVisibility(View.VISIBLE);
            // Fresh params without CENTER_IN_PARENT, so a recycled add tile loses its centring.
            // Height is a third of the screen width less 50 dp: with a width of 1080 and dip2px
            // returning 150, it is (1080 - 150) / 3 = 310.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 50)) / 3;
            viewCommon.ivImage.setLayoutParams(rl);
            MediaDataBean bean = list.get(position);
            if (null != bean) {
                GlideUtls.glideCommon(context, bean.getMediaPath(), viewCommon.ivImage);
            }
            // New listeners are created on every bind so they carry this row's current position
            // and path, not those of the row the view showed before.
            viewCommon.rlCha.setOnClickListener(new OnDeleteListener(position));
            viewCommon.ivImage.setOnClickListener(new OnPhotoClickListener(position,bean.getMediaPath()));
        } else {
            viewCommon.rlCha.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 50)) / 3;
            viewCommon.ivImage.setLayoutParams(rl);
            // Nine photos is the cap. Below it, the add tile shows the blue icon and fires the add
            // listener; at nine or more it shows the gray icon and its click listener is cleared.
            if (list.size() < 9) {
                GlideUtls.glideCommon(context, R.mipmap.icon_image_add_blue, viewCommon.ivImage);
                if (null != addListener) {
                    viewCommon.ivImage.setOnClickListener(addListener);
                }
            } else {
                GlideUtls.glideCommon(context, R.mipmap.icon_image_add_gray, viewCommon.ivImage);
                viewCommon.ivImage.setOnClickListener(null);
            }
        }

        return convertView;
    }

    private class ViewCommon {
        ImageView ivImage;
        RelativeLayout rlCha;
    }

    private class ViewAdd {
        TextView tvAdd;
    }
    //图片删除事件
    private class OnDeleteListener implements View.OnClickListener {

        private int position;

        public OnDeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The callback is read at click time, so a delete listener set after binding still
            // receives clicks.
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

    private class OnPhotoClickListener implements View.OnClickListener {
        private int position;
        private String mediaPath;

        public OnPhotoClickListener(int position, String mediaPath) {
            this.position=position;
            this.mediaPath = mediaPath;
        }

        @Override
        public void onClick(View v) {
            if (photoListener != null) {
                photoListener.onPhotoClick(position, mediaPath);
            }
        }
    }
    public void setOnPhotoClickListener(OnPhotoListener listener) {
        this.photoListener = listener;
    }

    public interface OnPhotoListener {
        void onPhotoClick(int position, String mediaPath);
    }

}
