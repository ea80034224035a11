/*
 * Shows OkUpload upload tasks in a RecyclerView with one row per file, where a file's tasks all
 * carry the same CloudPushInfo guid in progress.extra1, with the chunk index in extra2 and the
 * chunk count in extra3. Rows come either from tasks restored from the OkGo upload database and
 * filtered by state, or from new tasks built from a list of CloudPushInfo. Binding a row registers
 * a guid-tagged ListUploadListener on each of its tasks. That listener refreshes the holder on
 * progress, and when the last chunk is accepted it calls savePush, which posts the file's metadata
 * and then removes the tasks and reloads. The type field ties these together: remove and savePush
 * read it to decide which updateData to run again, and type -1 means the images list is the
 * source.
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
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.upfile.FenPianUpLoadBean;

import cn.com.talrenor.lib_utils.interfaces.RecyclerLongClickListener;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.google.gson.Gson;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Retrofit;

public class FenUploadAdapter extends RecyclerView.Adapter<FenUploadAdapter.ViewHolder> {
    /**
     * Tasks from the last load; both updateData methods replace it, and the rows in listData are
     * built from it.
     */
    private List<UploadTask<?>> values = new ArrayList<>();
    private Context context;
    private NumberFormat numberFormat;
    private LayoutInflater inflater;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    private int type = -1;//-1：新上传的任务，0：全部，1：上传完成，2：正在上传
    private RecyclerLongClickListener listener;
    /**
     * Set only by updateData(List) and read by remove(UploadTask) while type is -1, so it must be
     * non-null whenever type is -1.
     */
    private List<CloudPushInfo> images;//被上传的文件
    /**
     * One FenPianUpLoadBean per displayed row; a row's index here is its adapter position.
     */
    private List<FenPianUpLoadBean> listData = new ArrayList<>();


    public FenUploadAdapter(Context context) {
        this.context = context;
        // Percent format with two fraction digits, so 0.1234 formats as 12.34%.
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 按状态加载任务：全部-0、上传完成-1、正在上传-2
     */
    public void updateData(int type) {
        // The type is stored before loading so that remove and savePush can later reload with the
        // same filter.
        this.type = type;
        values.clear();
        listData.clear();
        if (type == TYPE_ALL) {
            // OkUpload.restore turns the stored Progress records into UploadTask objects; if type
            // is none of 0, 1 or 2, values stays the cleared list and no rows are built.
            values = OkUpload.restore(UploadManager.getInstance().getAll());
        }
        if (type == TYPE_FINISH) {
            values = OkUpload.restore(UploadManager.getInstance().getFinished());
        }
        if (type == TYPE_ING) {
            values = OkUpload.restore(UploadManager.getInstance().getUploading());
        }
        // Each restored request gets a StringConvert so that onFinish receives the response body
        // as a String; the cast assumes every stored request has a String result.
        for (UploadTask<?> task : values) {
            Request<String, ? extends Request> request = (Request<String, ? extends Request>) task.progress.request;
            request.converter(new StringConvert());
        }
        // Holds the guid of the previously grouped task, so a new row starts whenever the guid
        // changes. Only consecutive tasks of one file are merged: guids A, A, B, A give three rows
        // of sizes 2, 1 and 1.
        String nowid = "";
        for (UploadTask<?> value : values) {
            // Tasks whose extra1 is null are kept in values but get no row.
            CloudPushInfo push = (CloudPushInfo) value.progress.extra1;
            Progress progress = value.progress;
            if (progress != null) {
                // extra2 is only logged here, so tasks created without it are still loaded.
                Object currentChunk = value.progress.extra2;
                if (push != null) {
                    String id = push.getGuid();
                    long currentChunk1 = push.getCurrentChunk();
                    L.i("当前是第几块==", currentChunk + "");
                    if (!nowid.equals(id)) {
                        FenPianUpLoadBean fenPianDownLoadBean = new FenPianUpLoadBean();
                        fenPianDownLoadBean.addData((UploadTask) value);
                        fenPianDownLoadBean.setTag(push.getGuid());
                        fenPianDownLoadBean.setGuid(push.getGuid());
                        listData.add(fenPianDownLoadBean);
                    } else {
                        // The last row always belongs to nowid, because nowid changes only when a
                        // row is appended.
                        FenPianUpLoadBean fenPianDownLoadBean = listData.get(listData.size() - 1);
                        fenPianDownLoadBean.addData((UploadTask) value);
                    }
                    nowid = id;
                }

            }
        }
        L.i("values的个数==", values.size() + "");
        L.i("整理后的上传列表==", listData.size() + "");
        notifyDataSetChanged();
    }


    /**
     * 点击新上传的任务过来的
     */
    public List<UploadTask<?>> updateData(List<CloudPushInfo> images) {
        // Type -1 marks the list as built from images, and remove(UploadTask) rebuilds it from
        // that list.
        this.type = -1;
        this.images = images;
        L.i("开始上传任务===", images.toString());
        values = new ArrayList<>();
        listData.clear();
        if (this.images != null) {
            Random random = new Random();
            for (int i = 0; i < this.images.size(); i++) {
                CloudPushInfo imageItem = this.images.get(i);
                // Each file becomes one multipart POST that carries the whole file in uploadFile;
                // this path sets only extra1 on the task.
                PostRequest<String> request = OkGo.<String>post(HttpContent.getInstance().UPLOAD_CLOUD())
                        .params("accessToken", imageItem.getAccessToken())
                        .params("uploadFile", new File(imageItem.getFilePath()))
                        .params("uploadType", imageItem.getUploadType())
                        .params("parentId", imageItem.getParentId())
                        .params("topParentId", imageItem.getTopParentId())//顶级目录id
                        .params("md5Id", imageItem.getMd5Id())//文件唯一标识
                        .params("type", imageItem.getType()).converter(new StringConvert());
                // The task is tagged with the file path, which remove(UploadTask) later matches
                // against images. save() stores it in the upload database before start(), so
                // updateData(int) can restore it later.
                UploadTask<String> task = OkUpload.request(imageItem.getFilePath(), request).extra1(imageItem).save().start();
                // Each new task becomes its own row here, with no grouping by guid.
                values.add(task);
                // One row per file, keyed by its guid as in updateData(int).
                FenPianUpLoadBean fenPianUpLoadBean = new FenPianUpLoadBean();
                fenPianUpLoadBean.addData(task);
                fenPianUpLoadBean.setTag(imageItem.getGuid());
                fenPianUpLoadBean.setGuid(imageItem.getGuid());
                listData.add(fenPianUpLoadBean);
            }
        }
        notifyDataSetChanged();
        // Returns the tasks created by this call, in the same order as images.
        return values;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every row view gets its own long-click listener, which reads the adapter position from
        // the itemView tag set in onBindViewHolder.
        View view = inflater.inflate(R.layout.item_push_test, parent, false);
        ViewHolder holder = new ViewHolder(view);
        MyOnLongCLicke onLongCLicke = new MyOnLongCLicke();
        view.setOnLongClickListener(onLongCLicke);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // Each task of the row gets a ListUploadListener tagged with the row's guid. Listeners are
        // kept by tag, so rebinding replaces the earlier listener for that guid and points it at
        // this holder.
        FenPianUpLoadBean fenPianUpLoadBean = listData.get(i);
        List<UploadTask<String>> tasks = fenPianUpLoadBean.getTasks();
        L.i("分了多少片的数量==", tasks.size() + "");
        for (UploadTask<String> task : tasks) {
            if (task.progress != null) {
                int status2 = task.progress.status;
            }
            task
                    .register(new ListUploadListener(fenPianUpLoadBean.getTag(), holder))
                    .register(new LogUploadListener<String>());
        }
        // The order matters: the tag must be set before callbacks compare against it, tasks must
        // be set before bind reads tasks.get(0), and bind must run before refresh, which reads the
        // progress and pushInfo that bind sets.
        holder.setTag(fenPianUpLoadBean.getTag());
        holder.setTask(tasks);
        holder.bind();
        holder.refresh(tasks);
        // The position stored here is what MyOnLongCLicke passes to the listener.
        holder.itemView.setTag(i);
    }


    /**
     * Removes, from every task OkUpload holds, the listener registered under that file's guid.
     */
    public void unRegister() {
        Map<String, UploadTask<?>> taskMap = OkUpload.getInstance().getTaskMap();
        for (UploadTask<?> task : taskMap.values()) {
            task.unRegister(createTag(task));
        }
    }


    /**
     * Returns the same guid that onBindViewHolder and saveListener use as the listener tag; it
     * requires extra1 to hold a CloudPushInfo.
     */
    private String createTag(UploadTask task) {
        CloudPushInfo imageItem = (CloudPushInfo) task.progress.extra1;
        return imageItem.getGuid();
    }


    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * task.remove() drops each of the row's tasks from OkUpload, and updateData(type) then
     * rebuilds the rows from the database with the current filter.
     */
    public void remove(int position) {
        FenPianUpLoadBean fenPianUpLoadBean = listData.get(position);
        List<UploadTask<String>> tasks = fenPianUpLoadBean.getTasks();
        for (UploadTask<String> task : tasks) {
            task.remove();
            updateData(type);
        }

    }

    /**
     * While type is -1, the task's tag (the file path) finds the first matching file in images,
     * which is dropped. updateData(images) then builds and starts a fresh task for every file that
     * remains; other types simply reload from the database.
     */
    public void remove(UploadTask<String> task) {
        task.remove();
        if (this.type == -1) {
            int position = -1;
            for (int i = 0; i < this.images.size(); i++) {
                if (this.images.get(i).getFilePath().equals(task.progress.tag)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                this.images.remove(position);
            }
            updateData(this.images);
        } else {
            updateData(this.type);
        }
    }


    /**
     * The listener a chunk task gets when it is queued, before any row shows it: the same tag as
     * the row's (which replaces it once the row is bound), so the file is saved when its last chunk
     * is in whether or not its row is on screen.
     */
    public UploadListener<String> saveListener(String guid) {
        // With a null holder, onProgress ignores callbacks and onFinish finds the file's tasks
        // through tasksOf.
        return new ListUploadListener(guid, null);
    }

    /** The chunk tasks of one file (by its guid). */
    private List<UploadTask<String>> tasksOf(String guid) {
        // Scans every stored upload task and keeps those whose CloudPushInfo guid matches, in the
        // order the database returns them.
        List<UploadTask<String>> tasks = new ArrayList<>();
        for (UploadTask<?> task : OkUpload.restore(UploadManager.getInstance().getAll())) {
            if (task.progress.extra1 instanceof CloudPushInfo && guid.equals(((CloudPushInfo) task.progress.extra1).getGuid())) {
                tasks.add((UploadTask<String>) task);
            }
        }
        return tasks;
    }

    /**
     * Updates one row for any chunk task of its file. The holder is fixed when the listener is
     * created in onBindViewHolder (null: no row shows the file yet).
     */
    private class ListUploadListener extends UploadListener<String> {
        /**
         * The row this listener updates; it stays fixed for the listener's lifetime, even when the
         * holder is later recycled for another file.
         */
        private ViewHolder holder;

        ListUploadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
            progress.totalSize = 0;
        }

        @Override
        public void onProgress(Progress progress) {
            // Updates stop once the holder is recycled, because a different file's bind sets a
            // different tag object on it.
            if (holder == null || tag != (holder.getTag())) {
                return;
            }

            L.i("正在上传的是哪个任务==", holder.getTag());
            // The whole row is recomputed from all of its tasks, not only from the one that
            // reported, so the row reflects every chunk.
            holder.refresh(holder.tasks);
        }

        @Override
        public void onError(Progress progress) {
            // Only the stack trace is printed; this callback does not change the row's state.
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(String s, Progress progress) {
            // A null body does nothing, so the row keeps its last state.
            if (s != null) {
                // The bound holder is used only while it still shows this guid; otherwise the
                // file's tasks are read again from the database.
                ViewHolder rowHolder = holder != null && tag.equals(holder.getTag()) ? holder : null;
                List<UploadTask<String>> tasks = rowHolder != null ? rowHolder.getTask() : tasksOf((String) tag);
                Gson gson = new Gson();
                L.i("结果===", s);
                // The body is parsed as an UploadBean, where code 1 means the server accepted this
                // chunk.
                UploadBean uploadBean = gson.fromJson(s, UploadBean.class);
                CloudPushInfo extra1 = (CloudPushInfo) progress.extra1;
                // extra2 and extra3 are read as boxed longs: the zero-based chunk index and the
                // chunk count.
                long currentChunk = ((long) progress.extra2);
                long totalChunk = ((long) progress.extra3);
                L.i("文件上传结果==", currentChunk + "\n" + totalChunk);
                L.i("上传文件的结果==", uploadBean.toString());

                if (uploadBean.getCode() == 1) {
                    // Only the last chunk triggers the save: with 4 chunks, index 3 matches 3 + 1
                    // == 4, and a single-chunk file matches at index 0.
                    if (totalChunk == currentChunk + 1) {
                        //保存当前文件数据
                        savePush(rowHolder, extra1, tasks);
                    }
                } else {
                    // A rejected chunk marks every task of the file as ERROR and saves it, so
                    // refresh shows the failure state (upState 2) and a later restore sees ERROR.
                    for (UploadTask<String> task : tasks) {
                        task.progress.status = Progress.ERROR;
                        task.save();
                    }
                    // With no visible row, the whole list is redrawn.
                    if (rowHolder != null) rowHolder.refresh(tasks);
                    else notifyDataSetChanged();
                }
            }
        }


        @Override
        public void onRemove(Progress progress) {
        }


    }


    /**
     * 分片上传的保存操作
     */
    private void savePush(final ViewHolder holder, final CloudPushInfo extra1, final List<UploadTask<String>> tasks) {
        // Runs once the last chunk is in and registers the file through savePushFile. A parentId
        // of 0 uses the overload without the parent and top-parent ids.
        L.i("保存参数==", extra1.toString());
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                if (extra1.getParentId() == 0) {
                    flowable = cloudstorageService.savePushFile(extra1.getAccessToken(), extra1.getUploadType(),
                            extra1.getGuid(), FileUtil.getFileName(extra1.getFilePath()), extra1.getFileSize(),
                            extra1.getMd5Id(), extra1.getType());
                } else {
                    flowable = cloudstorageService.savePushFile(extra1.getAccessToken(), extra1.getUploadType(),
                            extra1.getGuid(), FileUtil.getFileName(extra1.getFilePath()), extra1.getFileSize(),
                            extra1.getMd5Id(), extra1.getType(), extra1.getParentId(), extra1.getTopParentId());
                }
                // The request runs on the IO scheduler and the callbacks run on the main thread,
                // because they touch views and the adapter.
                flowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {

                            @Override
                            protected void onError(String message, int code) {
                                L.i("分片上传保存错误==", message + "\n" + code);
                                // A failed save is handled the same way as a rejected chunk: every
                                // task is marked ERROR and saved.
                                for (UploadTask<String> task : tasks) {
                                    task.progress.status = Progress.ERROR;
                                    task.save();
                                }
                                if (holder != null) holder.refresh(tasks);
                                else notifyDataSetChanged();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult data) {
                                L.i("分片上传保结果==", data.toString());
                                if (data.getCode() == 1) {
                                    if (extra1.getTotalChunk() == 1) {

                                        // The completion time is set on the shared CloudPushInfo
                                        // before each task is saved and removed.
                                        extra1.setFileUploadCompleteTime(ESDateUtil.getNowDate2());
                                        for (UploadTask<String> task : tasks) {
                                            task.save();
                                            // Each remove(task) call reloads the list, and while
                                            // type is -1 each call rebuilds it from images.
                                            FenUploadAdapter.this.remove(task);
                                        }
                                        // In filtered mode the list is reloaded once more after
                                        // all of the file's tasks have been removed.
                                        if (FenUploadAdapter.this.type != -1) {
                                            FenUploadAdapter.this.updateData(FenUploadAdapter.this.type);
                                        }

                                    } else {
                                        extra1.setFileUploadCompleteTime(ESDateUtil.getNowDate2());
                                        for (UploadTask<String> task : tasks) {
                                            task.save();
                                            FenUploadAdapter.this.remove(task);
                                        }
                                        if (FenUploadAdapter.this.type != -1) {
                                            FenUploadAdapter.this.updateData(FenUploadAdapter.this.type);
                                        }
                                    }
                                } else {
                                    for (UploadTask<String> task : tasks) {
                                        task.progress.status = Progress.ERROR;
                                        task.save();
                                    }
                                    if (holder != null) holder.refresh(tasks);
                                    else notifyDataSetChanged();
                                    // Shows the server's message, or the fallback text when the
                                    // message is null.
                                    T.showThort(FenUploadAdapter.this.context, data.getMsg() != null ? data.getMsg() : "文件上传失败");
                                }
                            }
                        });
            }
        }).start(3600);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView downloadSize;
        TextView pushStateText;
        ProgressBar pbProgress;
        TextView upload;
        LinearLayout llPushingInfo;
        ImageView ivCompleteOk;

        /**
         * The first task's progress and CloudPushInfo, set in bind, stand for the whole row.
         */
        private Progress progress;
        private CloudPushInfo pushInfo;
        private String tag;
        private List<UploadTask<String>> tasks;
        int uploadState;

        int upState = 0;//0等待上传1:正在上传，2：上传失败 3：上传完毕 4：暂停
        /**
         * These persist across refresh calls; currentChunk changes only while some task is
         * LOADING, so it keeps the last loading chunk index.
         */
        private long currentChunk;
        private long totalChunk;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon_push);
            name = (TextView) itemView.findViewById(R.id.name);
            downloadSize = (TextView) itemView.findViewById(R.id.downloadSize);
            pushStateText = (TextView) itemView.findViewById(R.id.tv_state_show);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            upload = (TextView) itemView.findViewById(R.id.tv_state_button);
            llPushingInfo = (LinearLayout) itemView.findViewById(R.id.ll_pushing_info);
            ivCompleteOk = (ImageView) itemView.findViewById(R.id.iv_complete_ok);


            upload.setOnClickListener(new RightButtonListener());
        }


        public void setTask(List<UploadTask<String>> task) {
            this.tasks = task;
        }

        public List<UploadTask<String>> getTask() {
            return this.tasks;
        }

        /**
         * The row's name and icon come from the first task only, since all tasks of a row share
         * one CloudPushInfo guid.
         */
        public void bind() {
            progress = tasks.get(0).progress;
            pushInfo = (CloudPushInfo) progress.extra1;
            if (pushInfo != null) {
                //文件类型图标
                FileTypeIconUtils.setFileIcon(pushInfo.getFilePath(), icon);
                name.setText(FileUtil.getFileName(pushInfo.getFilePath()));
            } else {
                name.setText(progress.fileName);
            }
        }


        private class RightButtonListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The action depends on the upState from the last refresh: 1 (uploading) pauses
                // unfinished tasks, 2 (failed) or 4 (paused) restarts them, and 0 or 3 does
                // nothing.
                L.i("点击按钮——上传状态==", upState + "\n任务集合==" + tasks.size());
                // An exception from pause or start is printed, and refresh still runs afterwards.
                try {
                    switch (upState) {
                        case 1:
                            for (UploadTask<String> task : tasks) {
                                Progress progress = task.progress;
                                L.i("获取当前任务的状态==", progress.status + "");
                                if (!(progress.status == Progress.FINISH)) {
                                    task.pause();
                                }
                            }
                            break;
                        case 2:
                            for (UploadTask<String> task : tasks) {
                                Progress progress = task.progress;
                                if (!(progress.status == Progress.FINISH)) {
                                    task.start();
                                }
                            }
                            break;
                        case 4:
                            for (UploadTask<String> task : tasks) {
                                Progress progress = task.progress;
                                if (!(progress.status == Progress.FINISH)) {
                                    task.start();
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refresh(tasks);
            }
        }

        /**
         * 根据整个任务状态能设置按钮数据
         */
        public void refresh(List<UploadTask<String>> tasks) {
            // This first loop only logs, but it needs extra2 set on every task.
            for (UploadTask<String> task : tasks) {
                Progress progress = task.progress;
                long chunkIndex = ((long) progress.extra2);
                L.i("获取实时任务列表状态==", "当前的任务==" + tag + "当前第几块文件:" + chunkIndex + "====" + progress.status + "");
            }
            // The state is derived in order: each ERROR, LOADING or PAUSE task overwrites upState,
            // so the last such task in the list wins. A row whose tasks are all FINISH becomes 3,
            // and one whose tasks are all WAITING becomes 0. For [ERROR, LOADING] the result is 1;
            // for [FINISH, WAITING] neither rule applies, so upState keeps its previous value.
            int finish_num = 0;
            int wait_num = 0;
            for (UploadTask<String> task : tasks) {
                Progress progress = task.progress;
                // Taken from each task in turn, so the last task's chunk count is the one used.
                totalChunk = ((long) progress.extra3);
                if (progress.status == Progress.ERROR) {
                    upState = 2;
                } else if (progress.status == Progress.FINISH) {
                    finish_num++;
                } else if (progress.status == Progress.WAITING) {
                    wait_num++;
                } else if (progress.status == Progress.LOADING) {
                    currentChunk = ((long) progress.extra2);
                    upState = 1;
                } else if (progress.status == Progress.PAUSE) {
                    upState = 4;
                }
            }

            if (finish_num == tasks.size()) {
                upState = 3;
            }

            if (wait_num == tasks.size()) {
                upState = 0;
            }
            L.i("当前是第几块文件===", currentChunk + "\n上传的状态==" + upState);
            // A single-chunk file shows the first task's byte counts. A multi-chunk file estimates
            // the sent bytes as fileSize*currentChunk/totalChunk: 100 MB at index 2 of 5 shows 40
            // MB.
            if (this.progress != null) {
                String currentSize = Formatter.formatFileSize(context, this.progress.currentSize);
                String totalSize = Formatter.formatFileSize(context, this.progress.totalSize);
                if (pushInfo.getTotalChunk() == 1) {
                    downloadSize.setText(currentSize + "/" + totalSize);
                } else {
                    String allSize = FileSizeUtil.getAutoFileOrFilesSize(pushInfo.getFilePath());
                    long fileSize = pushInfo.getFileSize();
                    long divide = fileSize * currentChunk / totalChunk;
                    String formatFileSize = Formatter.formatFileSize(context, divide);
                    downloadSize.setText(formatFileSize + "/" + allSize);
                }
            }
            // In state 3 the row shows a processing text while savePush runs. State 4 replaces the
            // size text with the paused label.
            switch (upState) {
                case 0:
                    pushStateText.setVisibility(View.VISIBLE);
                    upload.setVisibility(View.VISIBLE);
                    llPushingInfo.setVisibility(View.GONE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setText("等待上传");
                    upload.setText("等待中");
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    upload.setTextColor(context.getResources().getColor(R.color.color_757575));
                    break;
                case 1:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.VISIBLE);
                    pushStateText.setVisibility(View.GONE);
                    upload.setText("暂停");
                    break;
                case 2://所有任务的状态
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.VISIBLE);
                    llPushingInfo.setVisibility(View.GONE);
                    pushStateText.setText("上传失败");
                    upload.setText("重新上传");
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_d0021b));
                    upload.setTextColor(context.getResources().getColor(R.color.color_4a90e2));
                    break;
                case 3:
                    llPushingInfo.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.VISIBLE);
                    pushStateText.setText("后台数据处理中...");
                    upload.setVisibility(View.GONE);
                    pushStateText.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
                    break;
                case 4:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.VISIBLE);
                    pushStateText.setVisibility(View.GONE);
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    pushStateText.setText("暂停中");
                    downloadSize.setText("暂停中");
                    upload.setText("继续");
                    break;
            }
            // A single chunk scales its fraction to 0..10000, so 0.4567 becomes 4567. Several
            // chunks step by chunk, so index 2 of 5 fills 3 of 5.
            if (totalChunk == 1) {
                pbProgress.setMax(10000);
                float fraction = tasks.get(0).progress.fraction;
                pbProgress.setProgress((int) (10000 * fraction));
            } else {
                pbProgress.setMax(((int) totalChunk));
                pbProgress.setProgress((int) (currentChunk + 1));
            }
        }

        /**
         * 根据任务的状态设置按钮状态
         */
        public void refresh(Progress progress) {
            // Sets the row from one task's status rather than from the aggregate of all tasks, and
            // reads extra1 to extra3 as refresh(List) does.
            CloudPushInfo imageItem = (CloudPushInfo) progress.extra1;
            long currentChunk = ((long) progress.extra2);
            long totalChunk = ((long) progress.extra3);
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);
            // The size text uses the same rules as refresh(List), but with this progress's chunk
            // index instead of the stored currentChunk.
            if (imageItem.getTotalChunk() == 1) {
                downloadSize.setText(currentSize + "/" + totalSize);
            } else {
                String allSize = FileSizeUtil.getAutoFileOrFilesSize(imageItem.getFilePath());
                long fileSize = imageItem.getFileSize();
                long divide = fileSize * currentChunk / totalChunk;
                String formatFileSize = Formatter.formatFileSize(context, divide);
                downloadSize.setText(formatFileSize + "/" + allSize);
            }
            //对上传状态的处理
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
                case Progress.WAITING:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setText("等待上传");
                    upload.setText("等待中");
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    upload.setTextColor(context.getResources().getColor(R.color.color_757575));
                    break;
                case Progress.LOADING:
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    pushStateText.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.VISIBLE);
                    String speed = Formatter.formatFileSize(context, progress.speed);
                    pushStateText.setVisibility(View.GONE);
                    upload.setText("暂停");
                    break;
                case Progress.PAUSE://暂停状态
                    upload.setVisibility(View.VISIBLE);
                    ivCompleteOk.setVisibility(View.GONE);
                    llPushingInfo.setVisibility(View.VISIBLE);
                    pushStateText.setVisibility(View.GONE);
                    pushStateText.setTextColor(context.getResources().getColor(R.color.color_757575));
                    pushStateText.setText("暂停中");
                    upload.setText("继续");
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
                case Progress.FINISH:
                    // Only the last chunk shows the completed tick, the file size and the
                    // completion time; earlier finished chunks leave the views as they were.
                    if (currentChunk == totalChunk - 1) {
                        ivCompleteOk.setVisibility(View.VISIBLE);
                        llPushingInfo.setVisibility(View.GONE);
                        pushStateText.setVisibility(View.VISIBLE);
                        upload.setVisibility(View.GONE);
                        pushStateText.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
                        //页面回显处理
                        if (imageItem != null) {
                            // If reading the size or formatting the date throws, the stack trace
                            // is printed and the previous text stays.
                            try {
                                String autoFileOrFilesSize = FileSizeUtil.getAutoFileOrFilesSize(imageItem.getFilePath());
                                pushStateText.setText(autoFileOrFilesSize + "  " + ESDateUtil.getDate4(imageItem.getFileUploadCompleteTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Same progress-bar rules as in refresh(List), applied to this single progress.
            if (totalChunk == 1) {
                pbProgress.setMax(10000);
                pbProgress.setProgress((int) (10000 * progress.fraction));
            } else {
                pbProgress.setMax(((int) totalChunk));
                pbProgress.setProgress((int) (currentChunk + 1));
            }
        }

        /**
         * The guid that ListUploadListener compares to decide whether this holder still shows its
         * file.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

    }


    /**
     * 长按监听事件
     */
    private class MyOnLongCLicke implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The position comes from the itemView tag; returning false leaves the long-click
                // event unconsumed.
                listener.onLongClick(v, (int) v.getTag());
            }
            return false;
        }
    }

    /**
     * Replaces any earlier listener; with null, long clicks only return false.
     */
    public void setOnLongClickListener(RecyclerLongClickListener listener) {
        this.listener = listener;
    }
}
