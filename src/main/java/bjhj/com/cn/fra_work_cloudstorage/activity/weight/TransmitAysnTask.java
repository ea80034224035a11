/*
 * Uploads one file to the cloud-storage service and mirrors its progress on a list row and in its
 * upload record. doInBackground builds the multipart form fields from the first CloudPushInfo
 * passed in, attaches a progress callback that calls publishProgress, and starts an RxJava request
 * through RJRetrofitHttp. onProgressUpdate, on the UI thread, finds the row whose tag equals
 * viewId, sets its ProgressBar and updates the record, while the success callback marks the record
 * at 100. Cancelling the task also cancels the request's subscriber.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.weight;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.PushFileBean;

import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudPushInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.model.pushfile.PushFileModelBackData;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class TransmitAysnTask extends AsyncTask<CloudPushInfo, Integer, Void> {

    private List<View> viewList;
    private Integer viewId;
    private ApiSubscriber<PushFileBean.ResultEntity> apiSubscriber;
    private CloudPushInfo pushInfo;
    private Context context;
    private String accessToken;
    private RequestBody at;
    private MultipartBody.Part part;
    private RequestBody md5Id;
    private RequestBody uploadType;
    private RequestBody parentId;
    private RequestBody topParentId;
    private RequestBody type;
    private RequestBody md5;

    /**
     * @param viewList 将要更改的view集合
     * @param viewId   要更新进度的view的标记
     * @param context
     */
    public TransmitAysnTask(List<View> viewList, Integer viewId, Context context) {
        this.viewList = viewList;
        this.viewId = viewId;
        this.context = context;
    }

    @Override
    protected Void doInBackground(CloudPushInfo... cloudPushInfo) {
        // Only the first argument is read, so execute needs at least one record.
        pushInfo = cloudPushInfo[0];
        // An empty string is used when no token is stored, and the request is still sent with it.
        accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        File file = new File(pushInfo.getFilePath());
        PushFileManage pushFileManage = new PushFileManage(context, false, file, "uploadFile", "application/octet-stream");
        at = RequestBody.create(MediaType.parse("text/plain"), accessToken);
        part = pushFileManage.pushFileBackPart();
        md5Id = RequestBody.create(MediaType.parse("text/plain"), pushInfo.getMd5Id());
        uploadType = RequestBody.create(MediaType.parse("text/plain"), "" + pushInfo.getUploadType());
        parentId = RequestBody.create(MediaType.parse("text/plain"), "" + pushInfo.getParentId());
        topParentId = RequestBody.create(MediaType.parse("text/plain"), "" + pushInfo.getTopParentId());
        type = RequestBody.create(MediaType.parse("text/plain"), "" + pushInfo.getType());
        pushFileManage.setProgressCallBack(new PushFileModelBackData() {
            @Override
            public void getProgressState(long progress, long contentLength) {
                // Percent of bytes sent, e.g. 512 of 2048 gives 25; with contentLength 0 the
                // double division gives NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
                int progress1= (int) ((progress * 1.0 / contentLength) * 100);
                // Routes the value to onProgressUpdate on the UI thread.
                publishProgress(progress1);
            }
        });
        apiSubscriber = new ApiSubscriber<PushFileBean.ResultEntity>() {
            @Override
            protected void onError(String errorMessage, int errorType) {
                // Shows the server's message, or a generic upload-failed text when it is null.
                T.showThort(context, errorMessage != null ? errorMessage : "文件上传失败");
            }

            @Override
            protected void onSuceess(PushFileBean.ResultEntity result) {
                // Sets 100 directly, so the record reads complete even when the last progress
                // value was rounded down below 100.
                pushInfo.setProgress(100);
            }
        };
        // The request only starts here. The upload continues on the io scheduler after
        // doInBackground returns; the record is complete only when the server has accepted it.
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Fields are passed in the order the service method takes them: token, file part,
                // upload type, parent, top parent, md5 id, type; observing on the main thread lets
                // the subscriber show toasts.
                retrofit.create(CloudstorageService.class).
                        pushFile(at, part, uploadType, parentId, topParentId, md5Id, type)
                        .map(new ApiFunction<PushFileBean.ResultEntity>())
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(apiSubscriber);
            }
        }).start();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Finds the row by the tag stored under R.layout.item_transmit, not by list index.
        View view = null;
        for (int i = 0; i < viewList.size(); i++) {
            Object tag = viewList.get(i).getTag(R.layout.item_transmit);
            // Checking equals as well as == matters because boxed Integers outside the small cache
            // are separate objects with equal values.
            if (tag == viewId || (tag != null && tag.equals(viewId))) {
                view = viewList.get(i);
                break;
            }
        }
        // With no matching row the bar is skipped, but the record below is still updated.
        if (view != null) {
            // The view's default tag must hold its ViewHolder, which looks up the bar by id.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            ProgressBar progressBar = viewHolder.getView(R.id.progress_bar);
            progressBar.setProgress(values[0]);
        }
        pushInfo.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Null when cancel happens before doInBackground has built the subscriber.
        if (apiSubscriber != null) {
            apiSubscriber.cancel();
        }
    }
}
