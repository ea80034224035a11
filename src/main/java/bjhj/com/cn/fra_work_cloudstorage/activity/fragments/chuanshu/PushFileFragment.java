/*
 * Shows the upload queue of CloudPushInfo records stored with LitePal and uploads pending records
 * one at a time. onNextStart picks the first record in state 0. startPush sets up a shared
 * notification and hands UploadPhoto to a single-thread executor. UploadPhoto asks the server
 * whether the file may be uploaded, and on code 1 upLoadFile sends the multipart request. Each
 * outcome writes the new state (1 uploading, 2 done, 3 failed) to both listData and the database,
 * then posts message 1 so the handler calls onNextStart again and the chain continues. Callbacks
 * find their row again by file path and parent id, because the list can be reloaded or shortened
 * while an upload runs.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.CloudTransmitAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.PushFileBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.CloudRightButtonListener;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudPushInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.model.pushfile.PushFileModelBackData;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * Implements CloudRightButtonListener so a row's button can request a retry; most FragmentMethods
 * hooks are empty here.
 */
public class PushFileFragment extends BaseFragment implements FragmentMethods, CloudRightButtonListener {

    private ListView lvPush;
    private ProgressBar progressBar;
    /**
     * The adapter holds this same list object, so in-place changes followed by
     * notifyDataSetChanged refresh the rows.
     */
    private List<CloudPushInfo> listData;
    private CloudTransmitAdapter cloudTransmitAdapter;
    private PendingIntent pendingIntent;
    /**
     * builder, pendingIntent and systemService are created together on the first startPush, and
     * setPushingView and the success callback use them afterwards.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager systemService;
    /**
     * Subscriber of the most recent pushFile request; deleting an uploading row cancels through
     * it.
     */
    private ApiSubscriber<PushFileBean.ResultEntity> apiSubscriber;
    // Item whose permission check is still pending, or null.
    private CloudPushInfo startingInfo;

    //创建线程池
    private ExecutorService executorService;
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the fragment;
     * upload callbacks post here to continue the chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //下一个条开始
                case 1:
                    // onNextStart rescans from index 0, so the position carried in obj is not
                    // read.
                    int obj = (int) msg.obj;
                    onNextStart();
                    break;
                // Message 2 sets the progressBar field to the percentage carried in obj.
                case 2:
                    int progress = (int) msg.obj;
                    progressBar.setProgress(progress);
                    break;
            }
        }
    };

    /**
     * Passes an empty argument bundle; the fragment needs no parameters.
     */
    public static PushFileFragment newInstance() {
        Bundle args = new Bundle();
        PushFileFragment fragment = new PushFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_push;
    }

    @Override
    protected void initView(View mContentView) {
        lvPush = (ListView) findView(R.id.lv_push);
        listData = new ArrayList<>();
        cloudTransmitAdapter = new CloudTransmitAdapter(getContext(), listData);
        cloudTransmitAdapter.setRightButtonListener(this);
        lvPush.setAdapter(cloudTransmitAdapter);
        initListener();
        // A single-thread executor runs queued UploadPhoto runnables in submission order without
        // overlap, though each only starts an asynchronous request and returns.
        executorService = Executors.newSingleThreadExecutor();
    }

    private void initListener() {
        registerForContextMenu(lvPush);
    }

    @Override
    protected void initData() {
        // Loads every stored record, newest id first; unlike onRefreshData, this does not start an
        // upload.
        List<CloudPushInfo> all = DataSupport.order("id desc").find(CloudPushInfo.class);
        L.i("上传列表==", all.toString());
        // Clearing and refilling the existing list keeps the adapter, which received this instance
        // in initView, pointing at current data.
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        listData.addAll(all);
        cloudTransmitAdapter.notifyDataSetChanged();
        L.i("执行操作_更新界面");
    }

    @Override
    public void onRefreshData() {
        List<CloudPushInfo> all = DataSupport.order("id desc").find(CloudPushInfo.class);
        L.i("上传列表==", all.toString());
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        listData.addAll(all);
        cloudTransmitAdapter.notifyDataSetChanged();
        // Starts an upload only when none is being checked or sent; otherwise the running chain
        // reaches new pending rows through message 1.
        if (isAllComplete()) {
            onNextStart();
        }
    }

    /**
     * 开始上传
     *
     * @param itemPosition 当前item的位置，以便于更新数据角标
     */
    private void startPush(final int itemPosition) {
        // itemPosition is an index into listData when the upload is queued. The callbacks below
        // find their item again by file path and parent id when they fire.
        final CloudPushInfo info = listData.get(itemPosition);
        // startingInfo marks the permission check as pending until its response arrives, so
        // isAllComplete reports busy before the row reaches state 1.
        startingInfo = info;
        String fileName = FileUtil.getFileName(info.getFilePath());

        // One builder is shared by all uploads. It is created on the first upload, and only the
        // title and text change for each file after that.
        if (builder == null) {
            Intent intents = new Intent(getActivity(), CloudStorageActivity.class);
            // Tapping the notification opens CloudStorageActivity; request code 1 with
            // FLAG_UPDATE_CURRENT reuses the same PendingIntent for later uploads.
            pendingIntent =
                    PendingIntent.getActivities(getActivity(), 1, new Intent[]{intents}, PendingIntent.FLAG_UPDATE_CURRENT);
            systemService = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(getActivity());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentText("正在上传");
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        builder.setContentTitle(fileName);
        // The text is reset because a previous success changed it to "Upload complete".
        builder.setContentText("正在上传");
        //提交到线程池执行，准备上传
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UploadPhoto(itemPosition);
            }
        };
        // UploadPhoto runs on the executor thread, not on the UI thread.
        executorService.execute(runnable);
    }

    /**
     * 执行上传动作
     *
     * @param itemPosition
     */
    private void UploadPhoto(final int itemPosition) {
        // Uses the item captured by startPush rather than the index, which can point elsewhere
        // after a reload; only a record still in state 0 is checked.
        final CloudPushInfo info = startingInfo;
        if (info.getPushState() == 0) {
            // RJRetrofitHttp supplies a Retrofit instance built with the HTTP header to callBack,
            // where the permission request is made.
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(),
                    new RetrofitOfRxJavaCallBack() {

                        @Override
                        public void callBack(Retrofit retrofit) {
                            final CloudPushInfo pushInfo = info;
                            String pushTitle = FileUtil.getFileName(pushInfo.getFilePath());
                            L.i("判断是否可以上传参数==", pushTitle +
                                    "\n" + pushInfo.getParentId() +
                                    "\n" + (long) FileSizeUtil.getFileOrFilesSize(pushInfo.getFilePath(), 1) +
                                    "\n" + pushInfo.getUploadType() +
                                    "\n" + pushInfo.getTopParentId());
                            // Sends the file name, its size from FileSizeUtil (unit argument 1),
                            // upload type and folder ids; the response is observed on the main
                            // thread, so list and adapter changes happen there.
                            retrofit.create(CloudstorageService.class)
                                    .isCanPush(accessToken, pushTitle,
                                            (long) FileSizeUtil.getFileOrFilesSize(pushInfo.getFilePath(), 1),
                                            pushInfo.getUploadType(),
                                            pushInfo.getParentId(),
                                            pushInfo.getTopParentId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                        @Override
                                        protected void onError(String message, int errorCode) {
                                            L.i("判断是否可以上传失败", message + "\n" + errorCode);
                                            // Clearing startingInfo lets isAllComplete report idle
                                            // again once this row is marked failed.
                                            startingInfo = null;
                                            // -1 means the row was deleted meanwhile; the database
                                            // update below then matches no rows.
                                            int index = indexOfPush(pushInfo);
                                            if (index >= 0) {
                                                listData.get(index).setPushState(3);
                                            }
                                            setDataSupportState(pushInfo.getFilePath(), 3, pushInfo.getParentId());
                                            cloudTransmitAdapter.notifyDataSetChanged();
                                            Message message1 = Message.obtain();
                                            message1.what = 1;
                                            message1.obj = itemPosition + 1;
                                            // Message 1 makes the handler call onNextStart, which
                                            // continues with the next pending row.
                                            handler.sendMessage(message1);
                                        }

                                        @Override
                                        protected void onSuceess(BaseReponseResult result) {
                                            // Cleared before upLoadFile, which sets state 1
                                            // synchronously on this same thread, so isAllComplete
                                            // sees no idle gap between the check and the upload.
                                            startingInfo = null;
                                            int index = indexOfPush(pushInfo);
                                            int code = result.getCode();
                                            String msg = result.getMsg();
                                            L.i("判断是否可以上传", code +
                                                    "\n" + msg);
                                            // Code 1 lets the upload go ahead while the item is
                                            // still listed. Otherwise the item is marked failed (3)
                                            // and the next queued item takes over.
                                            if (code == 1 && index >= 0) {
                                                upLoadFile(index);
                                            } else {
                                                if (index >= 0) {
                                                    listData.get(index).setPushState(3);
                                                }
                                                setDataSupportState(pushInfo.getFilePath(), 3, pushInfo.getParentId());
                                                cloudTransmitAdapter.notifyDataSetChanged();
                                                Message message = Message.obtain();
                                                message.what = 1;
                                                message.obj = itemPosition + 1;
                                                handler.sendMessage(message);
                                            }
                                        }
                                    });
                        }
                    }).start();
        }
    }

    /**
     * 上传文件
     *
     * @param itemPosition
     */
    private void upLoadFile(final int itemPosition) {
        // From here isAllComplete reports busy and setPushingView accepts progress for this row.
        listData.get(itemPosition).setPushState(1);
        setDataSupportState(listData.get(itemPosition).getFilePath(), 1, listData.get(itemPosition).getParentId());
        // Only on-screen rows have child views; child index = position minus first visible, e.g.
        // first visible 3 and item 5 give child 2.
        if (itemPosition >= lvPush.getFirstVisiblePosition() && itemPosition <=
                lvPush.getLastVisiblePosition()) {
            int position = itemPosition - lvPush.getFirstVisiblePosition();
            ProgressBar progressBar =
                    (ProgressBar) lvPush.getChildAt(position)
                            .findViewById(R.id.progress_bar);
            TextView tvFileInfo =
                    (TextView) lvPush.getChildAt(position).findViewById(R.id.tv_file_info);
            tvFileInfo.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

        }

        // This object is captured by the callbacks below and used to find the row again.
        final CloudPushInfo pushInfo = listData.get(itemPosition);
        // The token is read fresh from preferences into the accessToken field, which the next
        // isCanPush call also reads.
        accessToken = PreferenceUtils.getPrefString(getContext(), "accessToken", "");
        File file = new File(pushInfo.getFilePath());
        PushFileManage pushFileManage = new PushFileManage(getContext(), false, file,
                "uploadFile", "application/octet-stream");
        // Parts are kept in fields and read when callBack builds the request; each upload
        // overwrites them, which holds because only one upload runs at a time.
        accessTokenBody = RequestBody.create(MediaType.parse("text/plain"), accessToken);
        // PushFileManage wraps the file as the "uploadFile" octet-stream part and reports bytes
        // sent through the callback set below.
        filePart = pushFileManage.pushFileBackPart();
        md5Id = RequestBody.create(MediaType.parse("text/plain"), pushInfo.getMd5Id());
        uploadType = RequestBody.create(MediaType.parse("text/plain"),
                pushInfo.getUploadType() + "");
        parentId = RequestBody.create(MediaType.parse("text/plain"),
                pushInfo.getParentId() + "");
        topParentId = RequestBody.create(MediaType.parse("text/plain"),
                pushInfo.getTopParentId() + "");
        type = RequestBody.create(MediaType.parse("text/plain"), pushInfo.getType() + "");

        pushFileManage.setProgressCallBack(new PushFileModelBackData() {
            @Override
            public void getProgressState(long size, long length) {
                // Each report looks the row up again; once the row is gone, reports are ignored.
                int index = indexOfPush(pushInfo);
                if (index >= 0) {
                    setPushingView(size, length, index);
                }
            }
        });
        // Stored in a field so a delete can cancel this request.
        apiSubscriber = new ApiSubscriber<PushFileBean.ResultEntity>() {

            @Override
            protected void onError(String message, int errorCode) {
                L.i("上传失败==", message + "\n" + errorCode);
                int index = indexOfPush(pushInfo);
                if (index >= 0) {
                    listData.get(index).setPushState(3);
                }
                setDataSupportState(pushInfo.getFilePath(), 3,
                        pushInfo.getParentId());
                cloudTransmitAdapter.notifyDataSetChanged();
                Message message1 = Message.obtain();
                message1.what = 1;
                message1.obj = itemPosition + 1;
                handler.sendMessage(message1);
            }

            @Override
            protected void onSuceess(PushFileBean.ResultEntity resultEntity) {
                // On success the row becomes 2, message 1 starts the next pending row, and the
                // shared notification shows completion without a progress bar, with a tap intent
                // and auto-cancel.
                int index = indexOfPush(pushInfo);
                if (index >= 0) {
                    listData.get(index).setPushState(2);
                }
                setDataSupportState(pushInfo.getFilePath(), 2,
                        pushInfo.getParentId());

                cloudTransmitAdapter.notifyDataSetChanged();
                Message message1 = Message.obtain();
                message1.what = 1;
                message1.obj = itemPosition + 1;
                handler.sendMessage(message1);

                builder.setContentText("Upload complete")
                        .setProgress(0, 0, false);
                builder.setContentIntent(pendingIntent);  //设置点击事件
                builder.setAutoCancel(true); //点击后是否取消
                // Id 0 is the same notification the progress updates use, so one notification
                // serves all uploads.
                systemService.notify(0, builder.build());
            }
        };

        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(),
                new RetrofitOfRxJavaCallBack() {
                    @Override
                    public void callBack(Retrofit retrofit) {
                        // ApiFunction maps the response to ResultEntity; the network call runs on
                        // io and results arrive on the main thread.
                        retrofit.create(CloudstorageService.class)
                                .pushFile(accessTokenBody, filePart, uploadType, parentId, topParentId, md5Id, type)
                                .map(new ApiFunction<PushFileBean.ResultEntity>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(apiSubscriber);
                    }
                }).start(3000);
    }

    /**
     * Request parts for the current upload, rebuilt by each upLoadFile.
     */
    private RequestBody accessTokenBody;
    private MultipartBody.Part filePart;
    private RequestBody uploadType;
    private RequestBody parentId;//父文件夹ID
    private RequestBody topParentId;//顶级父文件夹ID
    private RequestBody md5Id;
    private RequestBody type;

    /**
     * Applies one progress report to the row: percentage, size text, database, notification and
     * the visible row view.
     */
    private void setPushingView(long currentSize, long totalSize, int itemPosition) {
        L.i("执行操作_后台上传");
        // An index past the end of the list is ignored.
        if (itemPosition > listData.size() - 1) {
        } else {
            // Only a row in state 1 is updated, so late reports cannot overwrite a row already
            // marked done or failed.
            if (listData.get(itemPosition).getPushState() == 1) {
                // Example: 512 of 2048 bytes gives 0.25 × 100 = 25; the int cast truncates
                // fractions.
                int progress = (int) ((currentSize * 1.0 / (totalSize * 1.0)) * 100);

                listData.get(itemPosition).setProgress(progress);
                listData.get(itemPosition).setPushSize(FileSizeUtil.formetFileSize(currentSize) +
                        "/" + FileSizeUtil.formetFileSize(totalSize));
                updataProgressSupport(progress, listData.get(itemPosition).getFilePath(),
                        listData.get(itemPosition).getParentId());

                // The notification bar uses a maximum of 100 with the same percentage.
                builder.setProgress(100, progress, false);
                systemService.notify(0, builder.build());
                updataPushSizeSupport(FileSizeUtil.formetFileSize(currentSize) + "/" +
                                FileSizeUtil.formetFileSize(totalSize),
                        listData.get(itemPosition).getFilePath(), listData.get(itemPosition).getParentId());

                if (itemPosition >= lvPush.getFirstVisiblePosition() && itemPosition <=
                        lvPush.getLastVisiblePosition()) {
                    L.i("上传返回进度==", progress + "\n" + itemPosition);

                    int position = itemPosition - lvPush.getFirstVisiblePosition();
                    if (cloudTransmitAdapter != null) {
                        // Rebinds only this row by passing its current child view to getView,
                        // instead of refreshing the whole list on every report.
                        cloudTransmitAdapter.getView(itemPosition, lvPush.getChildAt(position),
                                lvPush);
                    }
                }
            }
        }

    }

    /**
     * 开启下一个上传
     */
    private void onNextStart() {
        /*
        * 顺序上传
        * */
        for (int i = 0; i < listData.size(); i++) {
            // The first state-0 row in list order wins: with states [2, 3, 0, 0], index 2 starts.
            // Failed rows wait until retried.
            if (listData.get(i).getPushState() == 0) {
                startPush(i);
                break;
            }
        }
    }

    /**
     * 子项按钮回调，state 为 3 时重试
     *
     * @param position 点击子项的索引
     * @param view     子项对象
     */
    @Override
    public void callBack(final int position, View view, int state) {
        // Retry returns a failed row to pending (0) in both the list and the database.
        if (state == 3) {//重试
            // Read before the reset; the reset cannot change the result, because only startingInfo
            // and state-1 rows count.
            boolean isAllComplete = isAllComplete();
            CloudPushInfo pushInfo = listData.get(position);
            pushInfo.setPushState(0);
            setDataSupportState(pushInfo.getFilePath(), 0, pushInfo.getParentId());
            cloudTransmitAdapter.notifyDataSetChanged();
            // If an upload is running, the retried row waits until the chain reaches it as the
            // first state-0 row.
            if (isAllComplete) {
                onNextStart();
            }
        }
    }

    /**
     * 检查是否没有正在上传的任务
     */
    private boolean isAllComplete() {
        // Busy while a permission check is pending or any row is in state 1; an empty list with no
        // pending check gives true.
        boolean isAllComplete = startingInfo == null;
        for (CloudPushInfo info : listData) {
            if (info.getPushState() == 1) {
                isAllComplete = false;
            }
        }
        return isAllComplete;
    }

    /**
     * Index of the listed item with the same filePath and parentId, or -1 if it is gone.
     */
    private int indexOfPush(CloudPushInfo pushInfo) {
        for (int i = 0; i < listData.size(); i++) {
            CloudPushInfo item = listData.get(i);
            // Identity matches first; otherwise path and parent id are compared as strings, so
            // fresh copies reloaded from the database still match. With duplicates, the first
            // match is returned.
            if (item == pushInfo || (pushInfo.getFilePath().equals(item.getFilePath())
                    && (pushInfo.getParentId() + "").equals(item.getParentId() + ""))) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Inflates the delete menu for the long-pressed row.
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.cloud_delete_push, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean returnResult = false;
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;


        // Only the visible fragment handles the item; otherwise false is returned so the selection
        // is offered to others.
        if (getUserVisibleHint()) {
            if (item.getItemId() == R.id.delete_push) {
                if (listData.get(position).getPushState() == 1) {
                    // Only one upload runs at a time, so the latest subscriber belongs to this
                    // uploading row.
                    if (apiSubscriber != null) {
                        apiSubscriber.cancel();
                    }
                }
                // The database delete removes every record with this path and parent id, while
                // only this row leaves the list.
                deleteSupport(listData.get(position).getFilePath(),
                        listData.get(position).getParentId());
                listData.remove(position);
                cloudTransmitAdapter.notifyDataSetChanged();

                // If the deleted row was uploading, no state-1 row remains, so the next pending
                // row starts unless a check is still pending.
                if (isAllComplete()) {
                    onNextStart();
                }

            }
            returnResult = true;
        }
        return returnResult;
    }

    /**
     * Updates pushState on every record matching path and parent id; parentId is passed as a
     * string for the where arguments, and no match changes nothing.
     */
    public void setDataSupportState(String filePath, int state, long parentId) {
        ContentValues values = new ContentValues();
        values.put("pushState", state);
        DataSupport.updateAll(CloudPushInfo.class, values, "filePath = ? and parentId=?",
                filePath, parentId + "");
    }

    public void deleteSupport(String filePath, long parentId) {
        DataSupport.deleteAll(CloudPushInfo.class, "filePath = ? and parentId = ?",
                filePath, parentId + "");
    }

    /**
     * Same matching rule, storing the progress percentage.
     */
    public void updataProgressSupport(int progress, String filePath, long parentId) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        DataSupport.updateAll(CloudPushInfo.class, values, "filePath = ? and parentId=?",
                filePath, parentId + "");
    }

    /**
     * Stores the "current/total" size text built by setPushingView.
     */
    public void updataPushSizeSupport(String pushSize, String filePath, long parentId) {
        ContentValues values = new ContentValues();
        values.put("pushSize", pushSize + "");
        DataSupport.updateAll(CloudPushInfo.class, values, "filePath = ? and parentId=?",
                filePath, parentId + "");
    }

    /**
     * The remaining FragmentMethods hooks do nothing in this fragment.
     */
    @Override
    public void setMainPageListener(MainPageListener mainPageListener) {

    }

    @Override
    public void setRefreshData() {

    }

    @Override
    public void selectAllItem(boolean isSelectAll) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onKeyDownBack() {

    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

    }
}
