package bjhj.com.cn.fra_work_cloudstorage.activity;

import cn.com.talrenor.lib_utils.utils.L;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Logs every event of a download task. All instances share one tag, so registering it again on
 * the same task replaces the earlier one instead of logging twice.
 */
public class LogDownloadListener extends DownloadListener {

    private static final String TAG = "LogDownloadListener";

    public LogDownloadListener() {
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
    public void onFinish(File file, Progress progress) {
        L.i(TAG, "onFinish: " + (file == null ? null : file.getAbsolutePath()) + " " + progress);
    }

    @Override
    public void onRemove(Progress progress) {
        L.i(TAG, "onRemove: " + progress);
    }
}
