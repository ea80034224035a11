/*
 * Renders one homework as a vertical list in which each entry's type field picks its row: a header
 * with the subject, author and time, an image, a file attachment, an audio clip, or a video
 * layout. getItemViewType returns that stored type unchanged, and getView branches on it to choose
 * a layout and bind it. Clicks on image, file and audio rows are wrapped in HomeWorkClickListener
 * objects. Each wrapper carries the row's position and type and forwards them to the single
 * listener set through setHomeWorkItemClick.
 */
package cn.com.talrenor.fra_work.adapter.homework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.bean.homework.HomeWork;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class HomeWorkDetailAdapter extends MyBaseAdapter<HomeWork> {

    /**
     * Row type codes compared against HomeWork.getType(); the values 0 to 4 serve directly as view
     * types.
     */
    public static final int TYPE_WORD_INFO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_FILES = 4;


    public HomeWorkDetailAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Shared by every HomeWorkClickListener, and a click does nothing while it is null.
     */
    private HomeWorkClickItemListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        HomeWork homeWork = list.get(position);
        if (getItemViewType(position) == TYPE_WORD_INFO) {

            holder = ViewHolder.get(true, context, convertView, parent,
                    R.layout.item_homework_head, position);
            TextView tvHomeWorkName = (TextView) holder.getView(R.id.tv_homework_name);
            TextView tvInfo = (TextView) holder.getView(R.id.tv_info);
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            // This condition always holds here, because this branch is reached only when getType()
            // returned 0, which equals TYPE_WORD_INFO.
            if (homeWork.getType() == 0) {
                long createTime = homeWork.getCreateTime();
                // Because of operator precedence, the ternary yields either "" or the subject
                // followed by 作业, so a null subject leaves the title blank.
                tvHomeWorkName.setText(homeWork.getSubJectName() == null ? "" : homeWork.getSubJectName() + "作业");
                // Entries from today show 今天 plus the hour and minute, while older ones show the
                // full date before the time.
                if (NewDateUtils.isToday(ESDateUtil.getDate(createTime))) {
                    String info = homeWork.getSubJectName() + "-" + homeWork.getCreatedUname() + "  今天 " + ESDateUtil.getHHmm(createTime);
                    tvInfo.setText(info);
                } else {
                    String info = homeWork.getSubJectName() + "-" + homeWork.getCreatedUname() + "  " + ESDateUtil.getDate(createTime) + " " + ESDateUtil.getHHmm(createTime);
                    tvInfo.setText(info);
                }
                tvContent.setText(homeWork.getContent() != null ? homeWork.getContent() : "");
            }
        } else if (getItemViewType(position) == TYPE_IMAGE) {
            holder = ViewHolder.get(true, context, convertView, parent,
                    R.layout.item_homework_image, position);
            ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
            // The image loads asynchronously, and the callback in glideImage resizes the view when
            // the bitmap arrives.
            glideImage(ivImage, homeWork.getFileUrl());
            if (ivImage != null) {
                // The ImageView is handed to the listener along with the position and type, and
                // the video argument is null for image rows.
                ivImage.setOnClickListener(new HomeWorkClickListener(position,TYPE_IMAGE, ivImage,null));
            }
        } else if (getItemViewType(position) == TYPE_FILES) {
            holder = ViewHolder.get(true, context, convertView, parent,
                    R.layout.item_homework_files, position);
            LinearLayout llFileTop = (LinearLayout) holder.getView(R.id.ll_file_top);
            ImageView ivFileHead = (ImageView) holder.getView(R.id.iv_file_head);
            TextView tvFileName = (TextView) holder.getView(R.id.tv_file_name);
            TextView view = (TextView) holder.getView(R.id.tv_size);
            RelativeLayout rlFile = (RelativeLayout) holder.getView(R.id.rl_files);
            // The file section header shows only on the first of a run of consecutive file
            // entries: it is visible when the previous entry is not a file and hidden otherwise.
            // Reading position - 1 requires that a file entry is never at position 0.
            if (list.get(position - 1).getType() != TYPE_FILES) {
                if (llFileTop != null) {
                    llFileTop.setVisibility(View.VISIBLE);
                }
            } else {
                if (llFileTop != null) {
                    llFileTop.setVisibility(View.GONE);
                }
            }
            // A null file name leaves whatever text the recycled row already held.
            if (homeWork.getFileName() != null) {
                tvFileName.setText(homeWork.getFileName());
            }
            // The file icon is chosen from the file URL rather than from the file name.
            FileTypeIconUtils.setFileIcon(homeWork.getFileUrl(),ivFileHead);
            if (rlFile != null){
                rlFile.setOnClickListener(new HomeWorkClickListener(position, TYPE_FILES,null,null));
            }

        } else if (getItemViewType(position) == TYPE_AUDIO) {
            holder = ViewHolder.get(true, context, convertView, parent,
                    R.layout.item_homework_audio, position);
            RelativeLayout rlAudio = (RelativeLayout) holder.getView(R.id.rl_audio);
            ImageView ivAnimation = (ImageView) holder.getView(R.id.iv_animation);
            TextView tvTimeLength = (TextView) holder.getView(R.id.tv_time_length);
            // The length is divided by 1000 using integer division, which treats it as
            // milliseconds; for example, 65400 displays as 65".
            tvTimeLength.setText(homeWork.getAudioLength() / 1000L + "\"");
            //动画样式
            ivAnimation.setImageResource(R.drawable.icon_audio_3);
            //点击事件
            if (rlAudio != null){
                // The animation ImageView is passed on so the click handler can animate this row's
                // icon.
                rlAudio.setOnClickListener(new HomeWorkClickListener(position,TYPE_AUDIO, ivAnimation, null));
            }
        }else if (getItemViewType(position) == TYPE_VIDEO){
            // Video rows only get their layout here: nothing is bound to them and no click
            // listener is attached.
            holder = ViewHolder.get(true, context, convertView, parent,
                    R.layout.item_homework_video, position);
        }
        return holder.getConvertView();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's stored type is returned unchanged, so rows that share a type can share
        // recycled views.
        return list.get(position).getType();
    }

    /**
     * 条目点击的监听
     * @param listener
     */
    public void setHomeWorkItemClick(HomeWorkClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * imageview类型，展示图片,需要进行宽高的自适应
     * @param ivImage
     * @param s
     */
    private void glideImage(final ImageView ivImage, String s) {
        // The bitmap is requested at 300 by 300, and the view's height is then recomputed from the
        // bitmap's aspect ratio when it arrives.
        Glide.with(context).load(s).asBitmap().override(300, 300).into(new BitmapImageViewTarget(ivImage) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The screen width is scaled by the bitmap's height-to-width ratio. For example, a
                // 1080-pixel screen and a 300x150 bitmap give 1080*150/300 = 540, and multiplying
                // before dividing keeps integer precision.
                ll.height = SystemComUtils.getScreenWidth(context) * height / width;
                //将图片的维度也进行设置，进行图片宽高的自适应
                ivImage.setLayoutParams(ll);
                if (ivImage != null && resource != null) {
                    ivImage.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * Captures the row's position, type and optional views at bind time, so a click reports the
     * row it was created for.
     */
    private class HomeWorkClickListener implements View.OnClickListener {
        private int type;
        private int position;
        private ImageView imageView;
        private VideoView videoView;

        public HomeWorkClickListener(int position, int type, ImageView ivImage, VideoView videoView) {
            this.position = position;
            this.type = type;
            this.imageView = ivImage;
            this.videoView = videoView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onHomeWorkClick(position, type, imageView, videoView);
            }
        }
    }

    /**
     * Receives the row position and type; imageView and videoView are null or set according to the
     * row type, as chosen in getView.
     */
    public interface HomeWorkClickItemListener {
        void onHomeWorkClick(int position, int type, ImageView imageView, VideoView videoView);
    }

}
