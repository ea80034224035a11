package bjhj.com.cn.fra_work_cloudstorage.activity;

import cn.com.talrenor.lib_utils.utils.L;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.upload.UploadListener;

/**
 * Logs every event of an upload task. All instances share one tag, so registering it again on the
 * same task (each time a row is bound) replaces the earlier one instead of logging twice.
 */
public class LogUploadListener<T> extends UploadListener<T> {

    private static final String TAG = "LogUploadListener";

    public LogUploadListener() {
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        L.i(TAG, "onStart: " + progress);
    }

    @Override
    public void onProgress(Progress progress) {
        L.i(TAG, "onProgress: " + progress);
    }

    @Override
    public void onError(Progress progress) {
        L.i(TAG, "onError: " + progress);
        if (progress.exception != null) progress.exception.printStackTrace();
    }

    @Override
    public void onFinish(T t, Progress progress) {
        L.i(TAG, "onFinish: " + t + " " + progress);
    }

    @Override
    public void onRemove(Progress progress) {
        L.i(TAG, "onRemove: " + progress);
    }
}
