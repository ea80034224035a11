/*
 * Builds a scrolling homework detail screen from one list of HomeWork records. Each record's type
 * value picks one of nine row layouts: header, audio, image, video, file, left/right selector,
 * student, comment input and empty state. RecyclerView calls getItemViewType for the code, and
 * onCreateViewHolder inflates the matching layout into a holder. onBindViewHolder then fills that
 * holder from the record and attaches click handlers. Clicks are not acted on here: small listener
 * classes pass position, type and the relevant views to callback interfaces that the host
 * registers through the setters. The selector row's holder is kept in a field so selector clicks
 * and the text setters can reach it after binding.
 */
package cn.com.talrenor.fra_work.adapter.homework;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.bean.homework.HomeWork;
import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.videoview.SimpleVideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * 显示作业详情列表
 */

public class HWDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, start Glide loads, convert dp to pixels and read the screen width.
     */
    private Context context;
    /**
     * Only the reference is kept, so count, type and bind calls all read the caller's live list;
     * any change to it needs a notify call before the RecyclerView sees it.
     */
    private List<HomeWork> listDate;
    private final LayoutInflater inflater;
    /**
     * Row type codes. getItemViewType returns HomeWork.getType() unchanged, so each record's type
     * must be one of these values for onCreateViewHolder to inflate a holder for it.
     */
    public final static int TYPE_WORD_INFO = 0;
    public final static int TYPE_AUDIO = 1;
    public final static int TYPE_IMAGE = 2;
    public final static int TYPE_VIDEO = 3;
    public final static int TYPE_FILES = 4;
    public final static int TYPE_SELECTE = 5;
    public final static int TYPE_STUDENT = 6;
    public final static int TYPE_INPUT_PING = 7;
    public final static int TYPE_NO_DATA = 8;

    /**
     * The four callback fields stay null until their setters are called; every click path checks
     * for null first, so a click with no registered listener does nothing.
     */
    private HomeWorkClickItemListener listener;
    private SelectedClickListener selectClickListener;
    private SutdentClickListener studentClickListener;
    private PingItemListener pingitemListener;
    /**
     * Holds the selector row holder from the most recent bind. OnSelectedClick, setLeftText and
     * setRightText all act on this one holder, so if the list had several selector rows only the
     * last one bound would respond.
     */
    private SelectViewHolder selectViewHolder;
    /**
     * Play icon made during the latest video bind. It is reset to null at the start of each video
     * bind, so a click listener is attached only when that bind actually created an icon.
     */
    private ImageView ivPlayer;

    // 设置条目点击监听
    public interface HomeWorkClickItemListener {
        /**
         * iv is the image, audio animation icon or play icon depending on type; videoView and
         * itemView are passed only for video rows and are null for the others.
         */
        void onHomeWorkClick(int position, int type, ImageView iv, SimpleVideoView videoView, View itemView);
    }

    // 左右选择某个点击之后进行接口回调
    public interface SelectedClickListener {
        /**
         * position is 0 for the left side and 1 for the right side, as set in onBindViewHolder.
         */
        void onSelectedCallBack(int position);
    }

    // 学生点击回调接口
    public interface SutdentClickListener {
        void onStudentClickCallBack(int studentId);
    }

    // 输入评语的回调
    public interface PingItemListener {
        /**
         * Hands out the comment row's grid, voice icon and text field so the host can wire input
         * handling itself.
         */
        void onPingListener(NoScrollGridView gv, ImageView ivYuyin, EditText edPing);
    }

    public HWDetailRecyclerAdapter(List<HomeWork> listDate, Context context) {
        this.listDate = listDate;
        this.context = context;
        // The inflater is created once here and reused for every row creation.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The record's own type is the view type, so rows of the same type share recycled holders.
        HomeWork homeWork = listDate.get(position);
        return homeWork.getType();
    }

    // 根据条目类型创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the nine codes.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_WORD_INFO) {
            View view = inflater.inflate(R.layout.item_homework_head,
                    parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == TYPE_AUDIO) {
            View view = inflater.inflate(R.layout.item_homework_audio,
                    parent, false);
            holder = new AudioViewHolder(view);
        } else if (viewType == TYPE_IMAGE) {
            View view = inflater.inflate(R.layout.item_homework_image,
                    parent, false);
            holder = new ImageViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.item_homework_video,
                    parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == TYPE_FILES) {
            View view = inflater.inflate(R.layout.item_homework_files,
                    parent, false);
            holder = new FilesViewHolder(view);
        } else if (viewType == TYPE_STUDENT) {
            View view = inflater.inflate(R.layout.item_homework_student,
                    parent, false);
            holder = new StudentViewHolder(view);
        } else if (viewType == TYPE_SELECTE) {
            View view = inflater.inflate(R.layout.item_homework_selected,
                    parent, false);
            holder = new SelectViewHolder(view);
        } else if (viewType == TYPE_INPUT_PING) {
            View view = inflater.inflate(R.layout.item_homework_input_ping,
                    parent, false);
            holder = new PingViewHolder(view);
        } else if (viewType == TYPE_NO_DATA) {
            View view = inflater.inflate(R.layout.item_homwork_nodata,
                    parent, false);
            holder = new NoDataVideHolder(view);
        }
        return holder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeWork homeWork = listDate.get(position);
        // A null record binds nothing, so a recycled holder keeps the content of the row it last
        // showed.
        if (homeWork != null) {
            // 作业详情头部分
            if (getItemViewType(position) == TYPE_WORD_INFO) {
                HeadViewHolder headHolder = (HeadViewHolder) holder;
                if (homeWork.getType() == 0) {
                    // headType 1 and 2 turn the header into a section label ("completed homework"
                    // or "teacher's comment") and hide the name and info lines; any other value
                    // shows name and info and hides the label.
                    if (homeWork.getHeadType() == 1) {
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                        headHolder.tvContentType.setVisibility(View.VISIBLE);
                        headHolder.tvContentType.setText("完成的作业");
                        headHolder.tvInfo.setVisibility(View.GONE);
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                    } else if (homeWork.getHeadType() == 2) {
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                        headHolder.tvContentType.setVisibility(View.VISIBLE);
                        headHolder.tvContentType.setText("教师评语");
                        headHolder.tvInfo.setVisibility(View.GONE);
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                    } else {
                        headHolder.tvContentType.setVisibility(View.GONE);
                        headHolder.tvHomeWorkName.setVisibility(View.VISIBLE);
                        headHolder.tvInfo.setVisibility(View.VISIBLE);
                        headHolder.tvHomeWorkName.setVisibility(View.VISIBLE);
                    }
                    // 设置作业名称以及布置老师和时间的信息
                    long createTime = homeWork.getCreateTime();
                    // Class name plus subject name plus the homework suffix; a null part becomes
                    // empty, and the suffix is added only when the subject is non-null. For
                    // example, class "三班" with a null subject gives just "三班".
                    headHolder.tvHomeWorkName.setText((homeWork.getClazzName() == null ? "" : homeWork.getClazzName())
                            + (homeWork.getSubJectName() == null ? "" : homeWork.getSubJectName() + "作业"));

                    // A creation time on today's date shows as creator, "今天" and HH:mm; any other
                    // date shows creator, the formatted day and HH:mm.
                    if (NewDateUtils.isToday(NewDateUtils.getDay(createTime))) {

                        String info = homeWork.getCreatedUname()
                                + "  " + "今天 " + NewDateUtils.getHHmm(createTime);
                        headHolder.tvInfo.setText(info);
                    } else {
                        String info = homeWork.getCreatedUname()
                                + "  " + NewDateUtils.getDay(createTime) + " " + NewDateUtils.getHHmm(createTime);
                        headHolder.tvInfo.setText(info);
                    }

                    // A null content clears the text, so a recycled header does not keep another
                    // record's body.
                    headHolder.tvContent.setText(homeWork.getContent() != null ? homeWork.getContent() : "");
                }

            } else if (getItemViewType(position) == TYPE_IMAGE) {
                // 赋值图片上
                ImageViewHolder headHolder = (ImageViewHolder) holder;
                // The image height is set once the bitmap arrives; see glideImage.
                glideImage(headHolder.ivImage, homeWork.getFileUrl());
                // 图片添加点击事件
                if (headHolder.ivImage != null) {
                    // Only position and type are needed besides the image view; videoView and
                    // itemView are null for image rows.
                    headHolder.ivImage.setOnClickListener(new HomeWorkClickListener(position, TYPE_IMAGE, headHolder.ivImage, null, null));
                }
            } else if (getItemViewType(position) == TYPE_FILES) {
                // 显示文件的详情
                FilesViewHolder headHolder = (FilesViewHolder) holder;
                // 如果他前面不是文件,就显示那个边框
                if (listDate.get(position - 1).getType() != TYPE_FILES) {
                    // The top border shows only when the row above is not a file row, so in a run
                    // of three file rows only the first gets it. This reads the previous record
                    // and relies on a file row never being at position 0.
                    if (headHolder.llFileTop != null) {
                        headHolder.llFileTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (headHolder.llFileTop != null) {
                        headHolder.llFileTop.setVisibility(View.GONE);
                    }
                }
                // 文件名
                if (homeWork.getFileName() != null) {
                    // A null file name leaves whatever name a recycled holder already shows,
                    // although the icon below is still chosen from the null name.
                    headHolder.tvFileName.setText(homeWork.getFileName());
                }
                // 根据文件的类型设置图标
                FileTypeIconUtils.setFileIcon(homeWork.getFileName(), headHolder.ivFileHead);
                // 文件添加点击事件
                if (headHolder.rlFile != null) {
                    // File clicks pass no views; the host identifies the file by position.
                    headHolder.rlFile.setOnClickListener(new HomeWorkClickListener(position, TYPE_FILES, null, null, null));
                }

            } else if (getItemViewType(position) == TYPE_AUDIO) {
                // 用秒数显示音频的时间,点击条目后进行播放
                AudioViewHolder headHolder = (AudioViewHolder) holder;
                // The record stores milliseconds, and integer division drops the remainder, so
                // 2500 ms shows as 2".
                long second = homeWork.getAudioLength() / 1000;
                headHolder.tvTimeLength.setText(second + "\"");
                // Resets the icon to its static frame, since a recycled holder may have been left
                // on another animation frame.
                headHolder.ivAnimation.setImageResource(R.drawable.icon_audio_3);
                headHolder.setAudioLength((int) second);
                // 音频添加点击事件
                if (headHolder.rlAudio != null) {
                    // The animation icon is passed so the host can animate it during playback.
                    headHolder.rlAudio.setOnClickListener(new HomeWorkClickListener(position, TYPE_AUDIO, headHolder.ivAnimation, null, null));
                }
            } else if (getItemViewType(position) == TYPE_VIDEO) {
                // 视频条目,按容器大小缩放后居中显示
                VideoViewHolder headHolder = (VideoViewHolder) holder;
                homeWork.getFileUrl();
                homeWork.getController();
                if (homeWork != null) {
                    // The video view lives on the record, not in the holder, so it survives
                    // recycling and is moved into whichever container this row is bound to.
                    SimpleVideoView videoView = homeWork.getVideoView();
                    ivPlayer = null;
                    if (videoView != null) {
                        // Sets the view's video height to 300 dp before the size is read back
                        // below for scaling.
                        videoView.setVideoHeight(DensityUtil.dip2px(context, 300));
                        videoView.setShowSuo(homeWork.getIconUrl());
                        // Both removals are needed because an Android view can have only one
                        // parent: clearing the container drops the old video and icon, and
                        // detaching the video from any earlier parent lets it be added here again.
                        headHolder.flParent.removeAllViews();
                        if (videoView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        // If the container has not been measured yet (0 x 0), the video is added
                        // without scaling.
                        int videoHeight = (int) videoView.getVideoHeight();
                        int videoWidth = (int) videoView.getVideoWidth();
                        int width = headHolder.flParent.getWidth();
                        int height = headHolder.flParent.getHeight();
                        // Shrinks the video to fit the container while keeping its aspect ratio.
                        // For a 1920x1080 video in a 1000x600 container, wRatio is 1.92 and hRatio
                        // 1.8; dividing both sides by the larger ratio, 1.92, gives 1000x563,
                        // after rounding up from 562.5.
                        if ((videoWidth > width || videoHeight > height) && (width != 0 || height != 0)) {
                            float wRatio = (float) videoWidth / (float) width;
                            float hRatio = (float) videoHeight / (float) height;
                            float ratio = Math.max(wRatio, hRatio);
                            videoWidth = (int) Math.ceil(videoWidth / ratio);
                            videoHeight = (int) Math.ceil(videoHeight / ratio);
                        }
                        // A non-positive size, for example when the video reports no dimensions
                        // yet, falls back to filling the container.
                        if (videoHeight > 0 && videoWidth > 0) {
                            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
                                    videoWidth, videoHeight);
                            rl.gravity = Gravity.CENTER;
                            headHolder.flParent.addView(videoView, rl);
                        } else {
                            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            rl.gravity = Gravity.CENTER;
                            headHolder.flParent.addView(videoView, rl);
                        }
                        // 动态添加播放图标,在视频之后添加这样就可以在中间显示
                        FrameLayout.LayoutParams rlIMage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // The 50 dp play icon is added after the video, so it is drawn on top of
                        // it in the center of the FrameLayout.
                        rlIMage.width = DensityUtil.dip2px(context, 50);
                        rlIMage.height = DensityUtil.dip2px(context, 50);
                        rlIMage.gravity = Gravity.CENTER;
                        ivPlayer = new ImageView(context);
                        ivPlayer.setImageResource(R.drawable.icon_player_video);
                        headHolder.flParent.addView(ivPlayer, rlIMage);
                    }

                    // 播放图标添加点击事件
                    if (ivPlayer != null) {
                        // The listener captures this bind's icon, video view and container, so the
                        // host can hide the icon and play the video in place.
                        ivPlayer.setOnClickListener(new HomeWorkClickListener(position, TYPE_VIDEO, ivPlayer, videoView, headHolder.flParent));
                    }
                }

            } else if (getItemViewType(position) == TYPE_SELECTE) {
                // 左右选择的组件,点了一个之后触发相应的事件
                RecyclerView.ViewHolder holder1 = (SelectViewHolder) holder;
                // Stored in the field so click handling and the external text setters can reach
                // this holder later.
                selectViewHolder = (SelectViewHolder) holder1;
                // 0 and 1 are the side indexes that setBlueShow and onSelectedCallBack use.
                selectViewHolder.rlLeft.setOnClickListener(new OnSelectedClick(0));
                selectViewHolder.rlRight.setOnClickListener(new OnSelectedClick(1));
                // 设置左右两边的文字
                String leftText = homeWork.getLeftText();
                String rightText = homeWork.getRightText();
                // A null text leaves the layout's existing text in place.
                selectViewHolder.setTvLeft(leftText);
                selectViewHolder.setTvRight(rightText);
            } else if (getItemViewType(position) == TYPE_STUDENT) {
                // 学生条目,根据显示样式决定右侧文字是否显示
                StudentViewHolder studentViewHolder = (StudentViewHolder) holder;
                // 设置他的头像
                GlideUtls.glideDefaultHead(context, homeWork.getStudentHead(), studentViewHolder.leftHead);
                // 设置他的名字
                studentViewHolder.tvName.setText(homeWork.getStudentName() == null ? "" : homeWork.getStudentName());
                // 用作判断显示样式的数字
                int selectedShowType = homeWork.getSelectedShowType();
                // Show type 1 shows the reviewed state only for entries on the completed list; 3
                // shows the record's enter-year text; any other value hides the right-hand text.
                if (selectedShowType == 1) {
                    // 显示是否批阅
                    studentViewHolder.tvTime.setVisibility(View.VISIBLE);
                    // isYue true shows "已评" (reviewed), false shows "未评" (not reviewed).
                    if (homeWork.isCompleteList()) {
                        if (homeWork.isYue()) {
                            studentViewHolder.tvTime.setText("已评");
                        } else {
                            studentViewHolder.tvTime.setText("未评");
                        }
                    } else {
                        studentViewHolder.tvTime.setVisibility(View.GONE);
                    }

                } else if (selectedShowType == 3) {
                    // 显示提交时间
                    studentViewHolder.tvTime.setVisibility(View.VISIBLE);
                    // Uses the string from getEnterYear as the right-hand text.
                    studentViewHolder.tvTime.setText(homeWork.getEnterYear());
                } else {
                    // 其他情况不显示
                    studentViewHolder.tvTime.setVisibility(View.GONE);
                }
                // 点击条目回调学生的id
                studentViewHolder.itemView.setOnClickListener(new StudentClickListener(homeWork.getStudentId()));
            } else if (getItemViewType(position) == TYPE_INPUT_PING) {
                PingViewHolder pingViewHolder = (PingViewHolder) holder;
                // Only the hint is set here; the text, voice grid and voice icon are left for the
                // host to manage.
                pingViewHolder.edPing.setHint("请输入作业评语");
                // 把评语输入的控件回调出去
                if (pingitemListener != null) {
                    // Called on every bind of this row, so the host receives the views again each
                    // time the row is rebound or recycled.
                    pingitemListener.onPingListener(pingViewHolder.gvYuYin, pingViewHolder.ivYuyin, pingViewHolder.edPing);
                }
            } else if (getItemViewType(position) == TYPE_NO_DATA) {
                // 空数据的条目
                NoDataVideHolder noDataVideHolder = (NoDataVideHolder) holder;
                // A null state text keeps the layout's default message.
                String stateText = homeWork.getStateText();
                noDataVideHolder.setStateText(stateText);
                noDataVideHolder.setIvNodata();
            }
        }
    }

    // 要展示的条目的数目
    @Override
    public int getItemCount() {
        // Every record is one row, including headers, selectors and the empty-state row.
        return listDate.size();
    }

    // 作业详情头部的item view
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHomeWorkName;
        private final TextView tvInfo;
        private final TextView tvContent;
        private final TextView tvContentType;

        /**
         * Finds the four header text views once per holder, so binding does not search the view
         * tree.
         */
        public HeadViewHolder(View itemView) {
            super(itemView);
            tvContentType = (TextView) itemView.findViewById(R.id.tv_content_type);
            tvHomeWorkName = (TextView) itemView.findViewById(R.id.tv_homework_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    // 图片的item view
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    // 左右选择的点击
    private class OnSelectedClick implements View.OnClickListener {
        private int position;

        public OnSelectedClick(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            // Updates the highlight before notifying the host, so the selected side is already
            // shown when the callback runs.
            if (selectViewHolder != null) {
                selectViewHolder.setBlueShow(position);
            }
            if (selectClickListener != null) {
                selectClickListener.onSelectedCallBack(position);
            }
        }
    }

    // 图片、文件、音频、视频条目的点击事件
    private class HomeWorkClickListener implements View.OnClickListener {
        /**
         * All values are fixed when the row is bound; position is the bind-time adapter position.
         */
        private int position;
        private ImageView imageView;
        private int type;
        private SimpleVideoView videoView;
        private View itemView;

        public HomeWorkClickListener(int position, int type, ImageView ivImage, SimpleVideoView videoView, View itemView) {
            this.position = position;
            this.type = type;
            this.imageView = ivImage;
            this.videoView = videoView;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            // A click is forwarded only when a listener is registered; otherwise it is ignored.
            if (listener != null) {
                listener.onHomeWorkClick(position, type, imageView, videoView, itemView);
            }

        }
    }

    // 文件的item view
    private class FilesViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivFileHead;
        private final TextView tvFileName;
        private final TextView tvFileSize;
        private final LinearLayout llFileTop;
        private final RelativeLayout rlFile;

        public FilesViewHolder(View itemView) {
            super(itemView);
            // tvFileSize is looked up here but not filled by onBindViewHolder.
            llFileTop = (LinearLayout) itemView.findViewById(R.id.ll_file_top);
            ivFileHead = (ImageView) itemView.findViewById(R.id.iv_file_head);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_size);
            rlFile = (RelativeLayout) itemView.findViewById(R.id.rl_files);
        }
    }

    // 视频的item view
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlVideo;
        private final FrameLayout flParent;
        private final ImageView ivPlayer;
        private final View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // flParent is the container the shared video view and the play icon are placed into;
            // the layout's own iv_player is looked up but binding creates a new icon instead.
            this.itemView = itemView;
            rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            ivPlayer = (ImageView) itemView.findViewById(R.id.iv_player);
            flParent = (FrameLayout) itemView.findViewById(R.id.fl_parent);
        }
    }

    // 音频的item view
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout rlAudio;
        public final ImageView ivAnimation;
        public final TextView tvTimeLength;


        public AudioViewHolder(View itemView) {
            super(itemView);
            rlAudio = (RelativeLayout) itemView.findViewById(R.id.rl_audio);
            ivAnimation = (ImageView) itemView.findViewById(R.id.iv_animation);
            tvTimeLength = (TextView) itemView.findViewById(R.id.tv_time_length);

        }

        // 根据音频秒数设置条目的宽度
        public void setAudioLength(int length) {
            // Builds new LinearLayout params each time, so rlAudio is expected to sit inside a
            // LinearLayout.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 固定高度
            ll.height = DensityUtil.dip2px(context, 48);
            // 根据秒数来确定宽度
            int leng = 0;
            // One second or less gets the 70 dp minimum width, and 60 seconds or more gets 70% of
            // the screen width.
            if (length <= 1) {
                leng = DensityUtil.dip2px(context, 70);
            } else if (length >= 60) {
                leng = (int) (SystemComUtils.getScreenWidth(context) * 0.7);
            } else {
                // Between those, each second adds an equal pixel step, truncated to an int before
                // multiplying. With a 1080 px screen and 70 dp = 210 px, the step is (756 − 210) /
                // 60 = 9.1, truncated to 9, so 10 seconds gives 210 + 90 = 300 px.
                leng = DensityUtil.dip2px(context, 70) + (int) ((SystemComUtils.getScreenWidth(context) * 0.7 - DensityUtil.dip2px(context, 70)) / 60.0) * length;
            }
            ll.width = leng;
            rlAudio.setLayoutParams(ll);
        }

    }

    // 学生信息的条目view
    private class StudentViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView leftHead;
        private final TextView tvName;
        private final TextView tvTime;
        private final View itemView;

        public StudentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // CircleImageView holds the student's avatar, loaded with the default-head helper
            // during binding.
            leftHead = (CircleImageView) itemView.findViewById(R.id.left_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    // 左右两边界面选择的条目view
    private class SelectViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlLeft;
        private final TextView tvLeft;
        private final View viewLeftLine;
        private final RelativeLayout rlRight;
        private final TextView tvRight;
        private final View viewRightLine;
        private final View itemView;

        /**
         * Finds the two tabs, their texts and the underline views used to mark the selected side.
         */
        public SelectViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rlLeft = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            viewLeftLine = itemView.findViewById(R.id.view_left_line);
            rlRight = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            tvRight = (TextView) itemView.findViewById(R.id.tv_right);
            viewRightLine = itemView.findViewById(R.id.view_right_line);
        }

        public void setTvLeft(String left) {
            // A null value is ignored, so the existing text stays.
            if (left != null) {
                tvLeft.setText(left);
            }
        }

        public void setTvRight(String right) {
            if (right != null) {
                tvRight.setText(right);
            }
        }

        // 设置当前位置变成选中状态
        public void setBlueShow(int position) {
            // 0 selects the left side; any other value selects the right. The selected TextView's
            // state changes and only its underline stays visible.
            if (position == 0) {
                tvLeft.setSelected(true);
                tvRight.setSelected(false);
                viewLeftLine.setVisibility(View.VISIBLE);
                viewRightLine.setVisibility(View.GONE);
            } else {
                tvLeft.setSelected(false);
                tvRight.setSelected(true);
                viewLeftLine.setVisibility(View.GONE);
                viewRightLine.setVisibility(View.VISIBLE);
            }
        }
    }

    // 学生条目的点击

    private class StudentClickListener implements View.OnClickListener {
        private int studentId;

        /**
         * Captures the id to report when the row is clicked.
         */
        public StudentClickListener(int studentId) {
            this.studentId = studentId;
        }

        @Override
        public void onClick(View v) {
            // 将学生的id回调出去
            if (studentClickListener != null) {
                studentClickListener.onStudentClickCallBack(studentId);
            }
        }
    }

    // 加载图片并按屏幕宽度等比设置高度
    private void glideImage(final ImageView ivImage, String fileUrl) {
        // override(300, 300) asks Glide for a bitmap of about that size; the displayed height is
        // then worked out from the bitmap's own aspect ratio.
        Glide.with(context).load(fileUrl).asBitmap().override(300, 300).into(new BitmapImageViewTarget(ivImage) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Scales the height to the full screen width with integer math: a 300x200 bitmap
                // on a 1080 px wide screen gets 1080 * 200 / 300 = 720 px. The layout params are
                // set before the bitmap so the view is resized as it is filled.
                ll.height = SystemComUtils.getScreenWidth(context) * height / width;
                ivImage.setLayoutParams(ll);
                if (ivImage != null && bitmap != null) {
                    ivImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    // 输入作业评语的item view
    private class PingViewHolder extends RecyclerView.ViewHolder {
        private final EditText edPing;
        private final NoScrollGridView gvYuYin;
        private final ImageView ivYuyin;
        private final View itemView;

        /**
         * Finds the comment text field, voice grid and voice icon that are handed to
         * PingItemListener on each bind.
         */
        public PingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            edPing = (EditText) itemView.findViewById(R.id.ed_homework_content);
            gvYuYin = (NoScrollGridView) itemView.findViewById(R.id.gv_yuyin);
            ivYuyin = (ImageView) itemView.findViewById(R.id.iv_yuyin);
        }
    }

    /**
     * Does nothing until a selector row has been bound. notifyDataSetChanged then rebinds every
     * row, and that rebind writes the record's own left text again if it is non-null.
     */
    public void setLeftText(String left) {
        if (selectViewHolder != null) {
            selectViewHolder.setTvLeft(left);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as setLeftText, for the right side.
     */
    public void setRightText(String right) {
        if (selectViewHolder != null) {
            selectViewHolder.setTvRight(right);
            notifyDataSetChanged();
        }
    }

    // 提供点击接口
    public void setSelectClickListener(SelectedClickListener listener) {
        // Receives the side index after the highlight has changed.
        this.selectClickListener = listener;
    }

    /**
     * The same listener handles image, file, audio and video clicks and tells them apart by type.
     */
    public void setHomeWorkItemClick(HomeWorkClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Register before the comment row is bound; a row bound earlier is not reported again until it
     * is rebound.
     */
    public void setPingItemListener(PingItemListener listener) {
        this.pingitemListener = listener;
    }

    /**
     * The listener receives the id captured when the student row was bound.
     */
    public void setStudentClickListener(SutdentClickListener listener) {
        this.studentClickListener = listener;
    }

    // 没有data的view类
    private class NoDataVideHolder extends RecyclerView.ViewHolder {
        private final ImageView ivNodata;
        private final View itemView;
        private final TextView tvShowState;

        public NoDataVideHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivNodata = (ImageView) itemView.findViewById(R.id.iv_image);
            tvShowState = (TextView) itemView.findViewById(R.id.tv_show_state);
        }

        /**
         * Always shows the same placeholder image, whatever the state text says.
         */
        public void setIvNodata() {
            ivNodata.setVisibility(View.VISIBLE);
            ivNodata.setImageResource(R.mipmap.pic_bjkj_bjwj_bg);
        }

        /**
         * A null text keeps the layout's default message.
         */
        public void setStateText(String text) {
            if (text != null) {
                tvShowState.setText(text);
            }
        }
    }
}
