// Stand-in for retrofithttp's PushFileManage: makes the multipart part of one file for a Retrofit
// upload and reports the bytes written (PushFileModelBackData, main looper). With showDialog it
// shows a progress dialog while the file is sent; its cancel button calls CancelCallBack.
package com.laojiang.retrofithttp.weight.ui.pushfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.laojiang.retrofithttp.weight.model.pushfile.PushFileModelBackData;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class PushFileManage {

    public interface CancelCallBack {
        void onCancelListener();
    }

    private static final int REPORT_INTERVAL_MS = 200;

    private final Context context;
    private final boolean showDialog;
    private final File file;
    private final String partName;
    private final String mimeType;
    private final CancelCallBack cancelCallBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PushFileModelBackData progressCallBack;
    private ProgressDialog dialog;

    public PushFileManage(Context context, boolean showDialog, File file, String partName, String mimeType) {
        this(context, showDialog, file, partName, mimeType, null);
    }

    public PushFileManage(Context context, boolean showDialog, File file, String partName, String mimeType,
                          CancelCallBack cancelCallBack) {
        this.context = context;
        this.showDialog = showDialog;
        this.file = file;
        this.partName = partName;
        this.mimeType = mimeType;
        this.cancelCallBack = cancelCallBack;
    }

    public void setProgressCallBack(PushFileModelBackData progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /** The form-data part {@code partName} carrying the file under its own name. */
    public MultipartBody.Part pushFileBackPart() {
        return MultipartBody.Part.createFormData(partName, file.getName(), new ProgressBody());
    }

    private final class ProgressBody extends RequestBody {
        @Override
        public MediaType contentType() {
            return MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            showDialog();
            long written = 0;
            long lastReport = 0;
            Source source = Okio.source(file);
            try {
                okio.Buffer buffer = new okio.Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL_MS || written == total) {
                        lastReport = now;
                        report(written, total);
                    }
                }
                sink.flush();
            } finally {
                source.close();
                if (written != total || total == 0) report(written, total);
                dismissDialog();
            }
        }
    }

    private void report(final long written, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && total > 0) dialog.setProgress((int) (written * 100 / total));
                PushFileModelBackData cb = progressCallBack;
                if (cb != null) cb.getProgressState(written, total);
            }
        });
    }

    private void showDialog() {
        if (!showDialog || !(context instanceof Activity)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                if (dialog != null || activity.isFinishing()) return;
                dialog = new ProgressDialog(activity);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMax(100);
                dialog.setMessage("正在上传 " + file.getName());
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (cancelCallBack != null) cancelCallBack.onCancelListener();
                    }
                });
                dialog.show();
            }
        });
    }

    private void dismissDialog() {
        if (!showDialog) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                dialog = null;
            }
        });
    }
}
