// Stand-in for retrofithttp's FinalDownFiles: downloads url into savePath over OkHttp as soon as it
// is constructed, reporting to a FinalDownFileResult on the main looper; setPause/setRestart
// continue from the bytes already saved (Range request), setStop (or stopAll) ends it silently. With
// showDialog (and an Activity context) a progress dialog is shown while it runs.
package com.laojiang.retrofithttp.weight.downfilesutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.laojiang.retrofithttp.weight.downfilesutils.action.FinalDownFileResult;
import com.laojiang.retrofithttp.weight.downfilesutils.downfiles.DownInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalDownFiles {

    private static final int REPORT_INTERVAL_MS = 200;
    private static OkHttpClient sharedClient;

    private final boolean showDialog;
    private final Context context;
    private final DownInfo downInfo;
    private final FinalDownFileResult result;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Call call;
    /** Incremented by every start/pause/stop; a transfer only reports while its generation is current. */
    private volatile int generation;
    private ProgressDialog dialog;

    public FinalDownFiles(boolean showDialog, Context context, String url, String savePath,
                          FinalDownFileResult result) {
        this.showDialog = showDialog;
        this.context = context;
        this.downInfo = new DownInfo(url, savePath);
        this.result = result;
        begin(false);
    }

    public DownInfo getDownInfo() {
        return downInfo;
    }

    private synchronized OkHttpClient client() {
        synchronized (FinalDownFiles.class) {
            if (sharedClient == null) sharedClient = new OkHttpClient();
        }
        // Timeouts follow downInfo.getConnectionTime() at the moment the request runs.
        return sharedClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                int seconds = Math.max(1, downInfo.getConnectionTime());
                return chain.withConnectTimeout(seconds, TimeUnit.SECONDS)
                        .withReadTimeout(seconds, TimeUnit.SECONDS)
                        .proceed(chain.request());
            }
        }).build();
    }

    /** Stops the transfer and keeps what was saved; onPause follows when it was running. */
    public synchronized void setPause() {
        boolean wasRunning = downInfo.getState() == DownInfo.STATE_DOWNLOADING;
        generation++;
        cancelCall();
        downInfo.setState(DownInfo.STATE_PAUSE);
        if (wasRunning) {
            post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    result.onPause();
                }
            });
        }
    }

    /** Continues a paused, stopped or failed download from the bytes already saved. */
    public synchronized void setRestart() {
        if (downInfo.getState() == DownInfo.STATE_DOWNLOADING || downInfo.getState() == DownInfo.STATE_FINISH) return;
        begin(true);
    }

    /** Ends the download; nothing more is reported. */
    public synchronized void setStop() {
        generation++;
        cancelCall();
        downInfo.setState(DownInfo.STATE_STOP);
        post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    /** Ends this download (all that it runs); nothing more is reported. */
    public void stopAll() {
        setStop();
    }

    private void cancelCall() {
        Call c = call;
        if (c != null) c.cancel();
        call = null;
    }

    private synchronized void begin(boolean resume) {
        final int gen = ++generation;
        final File file = new File(downInfo.getSavePath());
        long start = 0;
        if (resume && file.exists() && file.length() == downInfo.getReadLength()) start = downInfo.getReadLength();
        downInfo.setReadLength(start);
        downInfo.setState(DownInfo.STATE_DOWNLOADING);
        post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                showDialog();
                result.onStart();
            }
        });

        Request.Builder builder;
        try {
            builder = new Request.Builder().url(downInfo.getUrl());
        } catch (RuntimeException e) {
            fail(gen, "invalid url: " + downInfo.getUrl(), FinalDownFileResult.ERROR_NETWORK);
            return;
        }
        if (start > 0) builder.header("Range", "bytes=" + start + "-");
        final long startPos = start;
        Call c = client().newCall(builder.build());
        call = c;
        c.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(gen, e.getMessage(), FinalDownFileResult.ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    save(gen, response, file, startPos);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(final int gen, Response response, File file, long startPos) {
        if (!response.isSuccessful()) {
            fail(gen, "HTTP " + response.code() + " " + response.message(), response.code());
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            fail(gen, "empty response body", FinalDownFileResult.ERROR_NETWORK);
            return;
        }
        boolean append = startPos > 0 && response.code() == 206;
        long read = append ? startPos : 0;
        long length = body.contentLength();
        final long total = length < 0 ? -1 : read + length;
        downInfo.setCountLength(total);
        downInfo.setReadLength(read);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out;
        try {
            out = new FileOutputStream(file, append);
        } catch (IOException e) {
            fail(gen, e.getMessage(), FinalDownFileResult.ERROR_FILE);
            return;
        }
        InputStream in = body.byteStream();
        try {
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int len;
            while (gen == generation) {
                try {
                    len = in.read(buffer);
                } catch (IOException e) {
                    fail(gen, e.getMessage(), FinalDownFileResult.ERROR_NETWORK);
                    return;
                }
                if (len == -1) break;
                try {
                    out.write(buffer, 0, len);
                } catch (IOException e) {
                    fail(gen, e.getMessage(), FinalDownFileResult.ERROR_FILE);
                    return;
                }
                read += len;
                downInfo.setReadLength(read);
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_INTERVAL_MS) {
                    lastReport = now;
                    reportLoading(gen, read, total);
                }
            }
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        if (gen != generation) return;
        final long done = read;
        synchronized (this) {
            if (gen != generation) return;
            downInfo.setState(DownInfo.STATE_FINISH);
            if (total < 0) downInfo.setCountLength(done);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                result.onLoading(done, downInfo.getCountLength());
                dismissDialog();
                result.onSuccess(downInfo);
                result.onCompleted();
            }
        });
    }

    private void reportLoading(final int gen, final long read, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                if (dialog != null && total > 0) dialog.setProgress((int) (read * 100 / total));
                result.onLoading(read, total);
            }
        });
    }

    private void fail(final int gen, final String message, final int code) {
        synchronized (this) {
            if (gen != generation) return;
            downInfo.setState(DownInfo.STATE_ERROR);
            call = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                dismissDialog();
                result.onErroe(message, code);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void showDialog() {
        if (!showDialog || !(context instanceof Activity) || dialog != null) return;
        Activity activity = (Activity) context;
        if (activity.isFinishing()) return;
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage("正在下载 " + new File(downInfo.getSavePath()).getName());
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
