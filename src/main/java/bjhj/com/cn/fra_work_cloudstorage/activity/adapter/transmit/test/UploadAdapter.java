/*
 * Shows upload tasks in a RecyclerView list, either restored from the OkGo upload database by
 * category (all, finished or in progress) or built and started at once from a list of
 * CloudPushInfo items. Each bound row registers a listener under a tag made from the current
 * category and the task's tag, and that listener redraws the row's status text, sizes and progress
 * bar as progress arrives. When an upload finishes, the server's JSON reply decides the outcome:
 * code 1 stamps the completion time, removes the task and rebuilds the list, while anything else
 * shows the row as failed. The row button starts, resumes or pauses a task depending on its
 * status, and long clicks are passed on with the row position.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.LogUploadListener;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.okgo.UploadBean;

import cn.com.talrenor.lib_utils.interfaces.RecyclerLongClickListener;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudPushInfo;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Retrofit;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.ViewHolder> {

    /**
     * Category codes for updateData(int); each one picks which persisted upload records are
     * restored.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Percent formatter with at least two decimals, so a fraction of 0.4567 formats as "45.67%".
     */
    private NumberFormat numberFormat;
    private RecyclerLongClickListener listener;

    /**
     * Rows of the list, one task per row; the list is replaced, not merged, by both updateData
     * methods.
     */
    private List<UploadTask<?>> values = new ArrayList<>();
    /**
     * Source list in direct-upload mode, kept by reference, so remove() shrinks the caller's own
     * list before rebuilding tasks from it.
     */
    private List<CloudPushInfo> images;
    /**
     * -1 means the list came from updateData(List) rather than from a persisted category; remove()
     * and onFinish branch on it, and it also becomes the prefix of every listener tag.
     */
    private int type = -1;


    public UploadAdapter(Context context) {
        this.context = context;
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Clears the list and reloads it from the upload database for the given category; a type other
     * than the three constants leaves the list empty.
     */
    public void updateData(int type) {
        this.type = type;
        values.clear();
        if (type == TYPE_ALL) values = OkUpload.restore(UploadManager.getInstance().getAll());
        if (type == TYPE_FINISH) values = OkUpload.restore(UploadManager.getInstance().getFinished());
        if (type == TYPE_ING)
            values = OkUpload.restore(UploadManager.getInstance().getUploading());
        // Each restored request is given a StringConvert so the reply reaches the String-typed
        // listeners below as a String.
        for (UploadTask<?> task : values) {
            Request<String, ? extends Request> request = (Request<String, ? extends Request>) task.progress.request;
            request.converter(new StringConvert());
        }
        notifyDataSetChanged();
    }

    /**
     * Builds one multipart POST per item, with the file and its upload fields, and starts it
     * straight away; tasks are keyed by file path, which remove() relies on to find the matching
     * item. An empty list yields no tasks.
     */
    public List<UploadTask<?>> updateData(List<CloudPushInfo> images) {
        type = -1;
        this.images = images;
        L.i("开始上传任务===",images.toString());
        values = new ArrayList<>();
        if(images!=null&&images.size()>0){
            Random random = new Random();
            for (int i = 0; i <images.size(); i++) {
                CloudPushInfo imageItem = images.get(i);


                PostRequest<String> request = OkGo.<String>post(HttpContent.getInstance().UPLOAD_CLOUD())
                        .params("accessToken",imageItem.getAccessToken())
                        .params("uploadFile", new File(imageItem.getFilePath()))
                        .params("uploadType",imageItem.getUploadType())
                        .params("parentId",imageItem.getParentId())
                        .params("topParentId",imageItem.getTopParentId())
                        .params("md5Id",imageItem.getMd5Id())
                        .params("type",imageItem.getType())
                        .converter(new StringConvert());
                // The CloudPushInfo rides along as extra1 so bind, refresh and onFinish can read
                // it back from the task's progress; save() persists the record before start().
                UploadTask<String> task = OkUpload.request(imageItem.getFilePath(), request)
                    .extra1(imageItem)
                    .save()
                    .start();
                values.add(task);
            }
        }
        notifyDataSetChanged();
        return values;
    }


    @Override
    public UploadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_push_test, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnLongClickListener(new MyOnLongCLicke());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UploadAdapter.ViewHolder holder, final int position) {
        UploadTask<String> task = (UploadTask<String>) values.get(position);
        // The holder is given this same String instance, which ListUploadListener later compares
        // by reference.
        String tag = createTag(task);
        task.register(new ListUploadListener(tag, holder))
                .register(new LogUploadListener<String>());

        holder.setTag(tag);
        holder.setTask(task);
        holder.bind();
        holder.refresh(task.progress);
        holder.itemView.setTag(position);
    }

    /**
     * Detaches this adapter's listeners from every task known to OkUpload, using the tag that the
     * current type produces; listeners registered under another type's prefix are left in place.
     */
    public void unRegister() {
        Map<String, UploadTask<?>> taskMap = OkUpload.getInstance().getTaskMap();
        for (UploadTask<?> task : taskMap.values()) {
            task.unRegister(createTag(task));
        }
    }

    /**
     * For example, type 2 and task tag "/sdcard/a.jpg" give "2_/sdcard/a.jpg", and direct-upload
     * mode gives "-1_/sdcard/a.jpg".
     */
    private String createTag(UploadTask task) {
        return type + "_" + task.progress.tag;
    }


    @Override
    public int getItemCount() {
        if (values == null) return 0;
        return values.size();
    }


    /**
     * Removes the task at a list position; in direct-upload mode the matching item is found by
     * comparing its file path with the task tag. The list is then rebuilt, which in that mode
     * creates and starts new tasks for every remaining item.
     */
    public void remove(int position) {
        UploadTask<String> task = (UploadTask<String>) values.get(position);
        task.remove();
        if(type==-1){
            int removeIndex = -1;
            for (int i = 0; i <images.size() ; i++) {
                if(images.get(i).getFilePath().equals(task.progress.tag)){
                    removeIndex=i;
                    break;
                }
            }
            if(removeIndex!=-1){
                images.remove(removeIndex);
            }
            updateData(images);
        }else{
            updateData(type);
        }

    }



    /**
     * Same as remove(int) but starts from the task itself; onFinish calls it after a successful
     * upload.
     */
    public void remove(UploadTask<String> task) {
        task.remove();
        if(type==-1){
            int removeIndex = -1;
            for (int i = 0; i <images.size() ; i++) {
                if(images.get(i).getFilePath().equals(task.progress.tag)){
                    removeIndex=i;
                    break;
                }
            }
            if(removeIndex!=-1){
                images.remove(removeIndex);
            }
            updateData(images);
        }else{
            updateData(type);
        }

    }


    /**
     * 保存上传struct
     */
    private void savePush(final CloudPushInfo extra1) {
        L.i("保存参数==",extra1.toString());
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .savePushFile(extra1.getAccessToken(), extra1.getUploadType(), extra1.getGuid(),
                                FileUtil.getFileName(extra1.getFilePath()), extra1.getFileSize(), extra1.getMd5Id(),
                                extra1.getType(),extra1.getParentId(),extra1.getTopParentId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("分片上传保存错误==", s + "\n" + i);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                L.i("分片上传保结果==", baseReponseResult.toString());
                                if(baseReponseResult.getCode()==1) {
                                }
                            }
                        });
            }
        }).start();
    }

    public void setOnLongClickListener(RecyclerLongClickListener listener) {
        this.listener = listener;

    }

    /**
     * Forwards a long click with the position stored in the row's tag; returning false leaves the
     * event unconsumed.
     */
    private class MyOnLongCLicke implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (null != listener) {
                listener.onLongClick(v, (Integer) v.getTag());
            }
            return false;
        }
    }

    /**
     * Per-row progress callbacks; the tag given to super identifies this listener on the task.
     */
    private class ListUploadListener extends UploadListener<String> {
        private ViewHolder holder;

        ListUploadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
            // Sets the total size to zero when the upload begins.
            progress.totalSize=0;
        }

        @Override
        public void onProgress(Progress progress) {
            // Reference comparison: once the holder is rebound it holds a new tag String, so a
            // listener left over from an earlier bind stops drawing into it.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
        }


        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        /**
         * A null reply does nothing. If the reply does not parse, uploadBean stays null and the
         * upload is treated as failed.
         */
        @Override
        public void onFinish(String s, Progress progress) {
            if(s!=null){
                UploadTask<String> task = (UploadTask<String>) OkUpload.getInstance().getTask(progress.tag);
                Gson gson = new Gson();
                UploadBean uploadBean = null;
                try {
                    uploadBean = gson.fromJson(s, UploadBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                CloudPushInfo extra1 = (CloudPushInfo) progress.extra1;
                L.i("保存结果==",String.valueOf(uploadBean));
                // On success the completion time is stored in extra1 and saved with the task
                // before the task is removed; in category mode the list is reloaded again
                // afterwards.
                if(uploadBean!=null&&uploadBean.getCode()==1){
                    extra1.setFileUploadCompleteTime(ESDateUtil.getNowDate2());
                    task.save();
                    remove(task);
                    if(type!=-1){
                        updateData(type);
                    }

                }else{
                    // Forces ERROR status so the row shows "upload failed" with a retry button,
                    // and saves that status to the database.
                    progress.status=Progress.ERROR;
                    holder.refresh(progress);
                    task.save();
                }
            }
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }




    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Task currently shown by this row; the button listener acts on it, so setTask must run
         * before any click.
         */
        private UploadTask<?> task;
        ImageView icon;
        TextView name;
        TextView downloadSize;
        TextView pushStateText;
        ProgressBar pbProgress;
        TextView upload;
        LinearLayout llPushingInfo;
        ImageView ivCompleteOk;



        /**
         * Tag from the latest bind, matched by ListUploadListener before it refreshes this row.
         */
        private String tag;

        public ViewHolder(View convertView) {
            super(convertView);
            icon = (ImageView) convertView.findViewById(R.id.icon_push);
            name = (TextView) convertView.findViewById(R.id.name);
            downloadSize = (TextView) convertView.findViewById(R.id.downloadSize);
            pushStateText = (TextView) convertView.findViewById(R.id.tv_state_show);
            pbProgress = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            upload = (TextView) convertView.findViewById(R.id.tv_state_button);
            llPushingInfo = (LinearLayout) convertView.findViewById(R.id.ll_pushing_info);
            ivCompleteOk = (ImageView) convertView.findViewById(R.id.iv_complete_ok);
            upload.setOnClickListener(new RightButtonListener());
        }

        public void setTask(UploadTask<?> task) {
            this.task = task;
        }

        public UploadTask<?> getTask() {
            return task;
        }


        /**
         * Sets icon and name from the CloudPushInfo when there is one; otherwise only the name is
         * set, from the progress record's file name.
         */
        public void bind() {
            Progress progress = task.progress;
            CloudPushInfo item = (CloudPushInfo) progress.extra1;
            if(item!=null){
                FileTypeIconUtils.setFileIcon(item.getFilePath(),icon);
                name.setText(FileUtil.getFileName(item.getFilePath()));
            }else{
                name.setText(progress.fileName);
            }
        }


        /**
         * Redraws the row from a progress snapshot: the size text is always "current/total" as
         * formatted by Formatter, then the status decides which views show and what they say.
         */
        public void refresh(final Progress progress) {
            CloudPushInfo pushInfo = (CloudPushInfo) progress.extra1;
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);
            if (pushInfo != null) {
                pushInfo.getCurrentChunk();
                pushInfo.getTotalChunk();
            }
            downloadSize.setText(currentSize + "/" + totalSize);
            switch (progress.status) {
                case Progress.NONE:
                    upload.setVisibility(View.VISIBLE);
                    pushStateText.setText("等待上传");
                    upload.setText("开始上传");
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    upload.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
                    ivCompleteOk.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.VISIBLE);
                    break;
                // Only the button and the check icon change here; the status text and the
                // in-progress panel keep whatever visibility the row had before.
                case Progress.WAITING:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setText("等待上传");
                    upload.setText("等待中");
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    upload.setTextColor(context.getResources().getColor(R.color.color_757575));
                    break;
                case Progress.ERROR:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.VISIBLE);
                    llPushingInfo.setVisibility(View.GONE);
                    pushStateText.setText("上传失败");
                    upload.setText("重新上传");
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_d0021b));
                    upload.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
                    break;
                case Progress.PAUSE:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.VISIBLE);
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    pushStateText.setText("暂停中");
                    upload.setText("继续");
                    break;
                case Progress.LOADING:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.VISIBLE);
                    Formatter.formatFileSize(context, progress.speed);
                    pushStateText.setVisibility(View.GONE);
                    upload.setText("暂停");
                    break;
                // A finished row shows the file size and completion time instead of the button; if
                // formatting throws, the trace is printed and the earlier text stays.
                case Progress.FINISH:
                    ivCompleteOk.setVisibility(View.VISIBLE);
                    llPushingInfo.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.VISIBLE);
                    upload.setVisibility(View.GONE);
                    pushStateText.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
                    // This branch also checks pushInfo for null.
                    if (pushInfo != null) {
                        try {
                            pushStateText.setText(FileSizeUtil.getAutoFileOrFilesSize(pushInfo.getFilePath())+"  "+ESDateUtil.getDate4(pushInfo.getFileUploadCompleteTime()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
            // Scale of 10000 gives two-decimal percent steps, for example a fraction of 0.4567
            // becomes 4567 out of 10000.
            pbProgress.setMax(10000);
            pbProgress.setProgress((int) (progress.fraction * 10000));
        }


        /**
         * Start for paused, new or failed tasks and pause for running ones; finished and waiting
         * tasks are left as they are. The row is then redrawn from the same progress object.
         */
        private class RightButtonListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Progress progress = task.progress;
                switch (progress.status) {
                    case Progress.PAUSE:
                        task.start();
                        break;
                    case Progress.NONE:
                        task.start();
                        break;
                    case Progress.ERROR:
                        task.start();
                        break;
                    case Progress.FINISH:
                        break;
                    case Progress.LOADING:
                        task.pause();
                        break;
                }
                refresh(progress);
            }
        }


        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

    }
}
