/*
 * Builds the transfer list's download rows and keeps them in step with OkDownload. updateData
 * picks a mode and reloads values from storage. onBindViewHolder then gives each row a new string
 * tag made from the mode and the task's own tag, registers a ListDownloadListener under it, and
 * stores the same object in the ViewHolder. Task callbacks and the row button both redraw through
 * ViewHolder.refresh. remove and unRegister rebuild tags from the current type, so they act on the
 * listeners bound under the mode that is set when they run.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;

import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;
import cn.com.talrenor.lib_utils.interfaces.RecyclerLongClickListener;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;

import com.hyphenate.easeui.litepal.CloudDownInfo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 传输-下载列表: the download tasks kept by OkDownload, in one of three modes read from
 * DownloadManager (all, finished, downloading). Each row shows the file name, its progress and
 * its state; the row's button pauses, continues or retries the task. Every bound row registers a
 * listener on its task so the row follows the download.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    /**
     * Values passed to updateData; each one selects one DownloadManager query.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced rather than edited on each reload; a row position indexes it directly.
     */
    private List<DownloadTask> values = new ArrayList<>();
    /**
     * Stays -1 until updateData runs; createTag reads it, so tags built before then start with
     * "-1_".
     */
    private int type = -1;
    private RecyclerLongClickListener longClickListener;
    private CallBackItemLisenter itemClickListener;

    public DownloadAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reloads the rows from the stored download records of the given mode. A type that matches
     * none of the constants leaves the list empty.
     */
    public void updateData(int type) {
        this.type = type;
        // Starts empty, so a type matching no constant shows no rows; at most one of the three
        // checks below can match.
        values = new ArrayList<>();
        if (type == TYPE_ALL) values = OkDownload.restore(DownloadManager.getInstance().getAll());
        if (type == TYPE_FINISH) values = OkDownload.restore(DownloadManager.getInstance().getFinished());
        if (type == TYPE_ING) values = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        // Rebinds every visible row, which registers fresh listeners and rewrites each itemView's
        // position tag.
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list, in row order, so a row position indexes it directly.
     */
    public List<DownloadTask> getValues() {
        return values;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transmit, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Click handlers are set once per created view; they read the position from the view's
        // tag, which each bind rewrites.
        view.setOnClickListener(new ItemClick());
        view.setOnLongClickListener(new ItemLongClick());
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadTask task = values.get(position);
        // For mode 2 and a task tag "abc" this gives "2_abc"; the mode prefix keeps listeners of
        // different modes apart on the same task.
        String tag = createTag(task);
        // The listener and the holder get the same tag object; the listener only redraws the
        // holder while it still carries that object, i.e. while it still shows this task.
        task.register(new ListDownloadListener(tag, holder));
        holder.setTag(tag);
        holder.setTask(task);
        holder.bind();
        // Draws the current state at once instead of waiting for the next callback.
        holder.refresh(task.progress);
        // Read back as an Integer by ItemClick and ItemLongClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return values == null ? 0 : values.size();
    }

    /**
     * Removes the row's task and its stored record (the downloaded file is kept), and the
     * CloudDownInfo row it was queued from, so the transfer list does not add it again.
     */
    public void remove(int position) {
        // A position outside the list is ignored.
        if (position < 0 || position >= getItemCount()) return;
        DownloadTask task = values.get(position);
        task.remove();
        // Only a task whose progress carries a CloudDownInfo in extra1 has a queue row to delete;
        // any other task skips this step.
        if (task.progress.extra1 instanceof CloudDownInfo) {
            CloudDownInfo info = (CloudDownInfo) task.progress.extra1;
            // String.valueOf turns the id and the name into text for the two placeholders; every
            // matching row is deleted, so duplicates go as well.
            DataSupport.deleteAll(CloudDownInfo.class, "fileId = ? and fileName = ?",
                    String.valueOf(info.getFileId()), String.valueOf(info.getFileName()));
        }
        // Reloads the whole list for the current mode instead of dropping one index, so positions,
        // tags and listeners are all rebuilt.
        updateData(type);
    }

    /**
     * Takes this adapter's row listeners off every task OkDownload holds.
     */
    public void unRegister() {
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        for (DownloadTask task : taskMap.values()) {
            // The tag is rebuilt from the current type, so only listeners registered under this
            // mode's tags are targeted.
            task.unRegister(createTag(task));
        }
    }

    /**
     * Mode and task tag joined by an underscore. Each call makes a new String, so two calls give
     * equal but not identical objects.
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    public void setOnLongClickListener(RecyclerLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnItemClickListener(CallBackItemLisenter listener) {
        this.itemClickListener = listener;
    }

    /** Reads the position stored on itemView at bind time. */
    private class ItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The cast unboxes the Integer that onBindViewHolder stored.
                itemClickListener.onItemLisenter(v, (Integer) v.getTag());
            }
        }
    }

    /** Returns false, so the long press still reaches the context menu. */
    private class ItemLongClick implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onLongClick(v, (Integer) v.getTag());
            }
            return false;
        }
    }

    /**
     * Redraws one holder on task callbacks; the inherited tag field holds the string passed to
     * super.
     */
    private class ListDownloadListener extends DownloadListener {
        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        /**
         * Start and removal do not redraw the row.
         */
        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Identity, not equals: every bind makes a new string, so after the holder is rebound,
            // even to the same task, only the newest listener's tag matches.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
            if (tag == holder.getTag()) {
                // Redraws so the row shows the failed state and the retry button.
                holder.refresh(progress);
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Switches the row to the finished layout with the file's size and date.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind; the row button acts on this task.
         */
        private DownloadTask task;
        /**
         * Compared by identity with the listener's tag.
         */
        private String tag;
        ImageView icon;
        ImageView ivCompleteOk;
        TextView name;
        TextView stateButton;
        TextView stateShow;
        TextView downloadSize;
        ProgressBar pbProgress;
        /**
         * Shown only while LOADING; showState and the FINISH case hide it.
         */
        LinearLayout llDownloadingInfo;

        public ViewHolder(View convertView) {
            super(convertView);
            icon = (ImageView) convertView.findViewById(R.id.iv_file_head);
            ivCompleteOk = (ImageView) convertView.findViewById(R.id.iv_complete_ok);
            name = (TextView) convertView.findViewById(R.id.tv_file_name);
            stateButton = (TextView) convertView.findViewById(R.id.tv_state_button);
            stateShow = (TextView) convertView.findViewById(R.id.tv_state_show);
            downloadSize = (TextView) convertView.findViewById(R.id.tv_file_info);
            pbProgress = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            llDownloadingInfo = (LinearLayout) convertView.findViewById(R.id.ll_pushing_info);
            stateButton.setOnClickListener(new RightButtonListener());
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Sets the name and icon, which do not change during a download, so callbacks only call
         * refresh.
         */
        public void bind() {
            Progress progress = task.progress;
            String fileName = progress.fileName;
            // Falls back to the name in the queued CloudDownInfo when the progress has no file
            // name.
            if (fileName == null && progress.extra1 instanceof CloudDownInfo) {
                fileName = ((CloudDownInfo) progress.extra1).getFileName();
            }
            name.setText(fileName);
            // A null name is passed on as an empty string.
            FileTypeIconUtils.setFileIcon(fileName == null ? "" : fileName, icon);
        }

        public void refresh(Progress progress) {
            String currentSize = FileSizeUtil.formetFileSize(progress.currentSize);
            // A negative total is clamped to 0, so a total of -1 formats as zero.
            String totalSize = FileSizeUtil.formetFileSize(Math.max(progress.totalSize, 0));
            downloadSize.setText(currentSize + "/" + totalSize);
            // Each case sets the visibility of every view it relies on, because a recycled holder
            // may still show another state's layout.
            switch (progress.status) {
                case Progress.NONE:
                case Progress.WAITING:
                    showState("等待下载", R.color.color_757575);
                    stateButton.setVisibility(View.VISIBLE);
                    // Both states look the same; only the button text tells them apart.
                    stateButton.setText(progress.status == Progress.NONE ? "开始下载" : "等待中");
                    stateButton.setTextColor(context.getResources().getColor(R.color.color_757575));
                    break;
                case Progress.LOADING:
                    ivCompleteOk.setVisibility(View.GONE);
                    stateShow.setVisibility(View.GONE);
                    llDownloadingInfo.setVisibility(View.VISIBLE);
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setText("暂停");
                    stateButton.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
                    break;
                case Progress.PAUSE:
                    showState("暂停中", R.color.color_757575);
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setText("继续");
                    stateButton.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
                    break;
                case Progress.ERROR:
                    showState("下载失败", R.color.color_d0021b);
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setText("重新下载");
                    stateButton.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
                    break;
                case Progress.FINISH:
                    llDownloadingInfo.setVisibility(View.GONE);
                    stateButton.setVisibility(View.GONE);
                    ivCompleteOk.setVisibility(View.VISIBLE);
                    stateShow.setVisibility(View.VISIBLE);
                    stateShow.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
                    // Size and time of the saved file: "1.50MB  2018-01-02 10:20".
                    File file = progress.filePath == null ? null : new File(progress.filePath);
                    // A null path or a file that no longer exists falls back to the formatted
                    // total size.
                    if (file != null && file.exists()) {
                        stateShow.setText(FileSizeUtil.formetFileSize(file.length()) + "  " + ESDateUtil.getDate4(file.lastModified()));
                    } else {
                        stateShow.setText(totalSize);
                    }
                    break;
            }
            // 0..10000 keeps two decimals of a percent.
            pbProgress.setMax(10000);
            // For example, a fraction of 0.12345 gives 1234, drawn as 12.34%; the cast truncates.
            pbProgress.setProgress((int) (progress.fraction * 10000));
        }

        /**
         * Shared by the waiting, paused and failed states: hides the tick and the size block, then
         * shows the text in the given color.
         */
        private void showState(String text, int colorRes) {
            ivCompleteOk.setVisibility(View.GONE);
            llDownloadingInfo.setVisibility(View.GONE);
            stateShow.setVisibility(View.VISIBLE);
            stateShow.setText(text);
            stateShow.setTextColor(context.getResources().getColor(colorRes));
        }

        /**
         * PAUSE, NONE and ERROR start the task, LOADING pauses it; FINISH and WAITING do nothing.
         */
        private class RightButtonListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The status is read once before acting, so one tap either starts or pauses, never
                // both.
                Progress progress = task.progress;
                switch (progress.status) {
                    case Progress.PAUSE:
                    case Progress.NONE:
                    case Progress.ERROR:
                        // Continue and retry use the same start call.
                        task.start();
                        break;
                    case Progress.LOADING:
                        task.pause();
                        break;
                    default:
                        break;
                }
                // Redraws from the same Progress object right away instead of waiting for a
                // callback.
                refresh(progress);
            }
        }
    }
}
