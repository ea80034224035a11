// Stand-in for OkServer's DownloadTask: one file download run on OkDownload's pool into
// folder/fileName, resuming with a Range request after a pause when the partial file is intact.
// Its Progress is stored through DownloadManager; listeners are told on the main looper.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.ResponseBody;

@SuppressWarnings({"rawtypes"})
public class DownloadTask implements Runnable {

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private volatile Call rawCall;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    // Here the priority is only stored, because this stub's pool runs waiting tasks in the order
    // they were started; OkServer's pool orders waiting tasks by it.
    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public DownloadTask extra3(Serializable extra3) {
        progress.extra3 = extra3;
        return this;
    }

    /** Stores the task's Progress (DownloadManager), so restore() finds it later. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        synchronized (listeners) {
            Iterator<DownloadListener> it = listeners.values().iterator();
            while (it.hasNext()) {
                if (it.next() == listener) it.remove();
            }
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /**
     * Queues the download (continuing a paused one). A finished task whose file is still there only
     * reports onFinish again; if the file is gone it is downloaded again.
     */
    public DownloadTask start() {
        // OkServer's start() throws IllegalStateException when the task was not saved first; this
        // stub instead adds the task to OkDownload and saves its record itself, so start() works
        // without an earlier save().
        synchronized (this) {
            int s = progress.status;
            if (s == Progress.WAITING || s == Progress.LOADING) return this;
            if (s == Progress.FINISH) {
                File file = progress.filePath == null ? null : new File(progress.filePath);
                if (file != null && file.exists()) {
                    post(Event.FINISH, file);
                    return this;
                }
                resetProgress();
            }
            progress.status = Progress.WAITING;
            progress.exception = null;
            progress.speed = 0;
        }
        OkDownload.getInstance().addTask(this);
        save();
        post(Event.START, null);
        post(Event.PROGRESS, null);
        OkDownload.getInstance().getThreadPool().execute(this);
        return this;
    }

    private void resetProgress() {
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.totalSize = -1;
        progress.exception = null;
    }

    /** Downloads the file again from the first byte. */
    public void restart() {
        pause();
        synchronized (this) {
            deleteFile();
            resetProgress();
        }
        save();
        start();
    }

    /** Takes a waiting task off the queue or stops a running one, keeping the bytes so far; state PAUSE. */
    public void pause() {
        Call call;
        synchronized (this) {
            int s = progress.status;
            if (s == Progress.WAITING) {
                OkDownload.getInstance().getThreadPool().remove(this);
            } else if (s != Progress.LOADING) {
                return;
            }
            progress.status = Progress.PAUSE;
            progress.speed = 0;
            call = rawCall;
        }
        if (call != null) call.cancel();
        save();
        post(Event.PROGRESS, null);
    }

    /** Removes the task and its record; the downloaded file is kept. */
    public DownloadTask remove() {
        return remove(false);
    }

    /** Removes the task and its record, and the file too when {@code isDeleteFile}. */
    public DownloadTask remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) deleteFile();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag, this);
        post(Event.REMOVE, null);
        return this;
    }

    private void deleteFile() {
        if (progress.filePath != null) {
            File file = new File(progress.filePath);
            if (file.exists()) file.delete();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            progress.status = Progress.LOADING;
        }
        post(Event.PROGRESS, null);
        okhttp3.Response response = null;
        try {
            Request<?, ? extends Request> request = progress.request;
            if (request == null) throw new IllegalStateException("download task has no request");
            long startPos = progress.currentSize;
            File existing = progress.filePath == null ? null : new File(progress.filePath);
            if (startPos <= 0 || existing == null || !existing.exists() || existing.length() != startPos) {
                startPos = 0;
            }
            okhttp3.Request raw = request.generateRequest(null);
            if (startPos > 0) raw = raw.newBuilder().header("Range", "bytes=" + startPos + "-").build();
            Call call = OkGo.getInstance().getOkHttpClient().newCall(raw);
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                rawCall = call;
            }
            response = call.execute();
            int code = response.code();
            if (!response.isSuccessful()) throw new IOException("HTTP " + code + " " + response.message());
            boolean append = startPos > 0 && code == 206;
            if (!append) startPos = 0;

            if (progress.fileName == null || progress.fileName.length() == 0) {
                progress.fileName = HttpUtils.getNetFileName(response, progress.url);
            }
            if (progress.folder == null) progress.folder = OkDownload.getInstance().getFolder();
            File folder = new File(progress.folder);
            if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
                throw new IOException("cannot create folder " + folder);
            }
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            if (!append && file.exists() && !file.delete()) throw new IOException("cannot replace " + file);

            ResponseBody body = response.body();
            if (body == null) throw new IOException("empty response body");
            long length = body.contentLength();
            progress.currentSize = startPos;
            progress.totalSize = length < 0 ? -1 : startPos + length;
            progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
            save();

            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while (progress.status == Progress.LOADING && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    if (progress.changeProgress(len) && progress.status == Progress.LOADING) {
                        post(Event.PROGRESS, null);
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) {
                    save(); // paused: keep the byte count reached
                    return;
                }
                progress.status = Progress.FINISH;
                if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
                progress.fraction = 1f;
                progress.speed = 0;
            }
            save();
            post(Event.PROGRESS, null);
            post(Event.FINISH, file);
        } catch (Throwable e) {
            synchronized (this) {
                if (progress.status != Progress.LOADING) {
                    if (progress.status == Progress.PAUSE) save();
                    return;
                }
                progress.status = Progress.ERROR;
                progress.exception = e;
                progress.speed = 0;
            }
            save();
            post(Event.PROGRESS, null);
            post(Event.ERROR, null);
        } finally {
            rawCall = null;
            if (response != null) response.close();
        }
    }

    private enum Event {START, PROGRESS, ERROR, FINISH, REMOVE}

    private void post(final Event event, final File file) {
        // As OkServer does, the listeners are those registered when the event is delivered on the
        // main looper (a row bound meanwhile hears it); a removal's are those registered before it.
        final List<DownloadListener> removed = new ArrayList<>();
        if (event == Event.REMOVE) {
            synchronized (listeners) {
                removed.addAll(listeners.values());
                listeners.clear();
            }
        }
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> copy = removed;
                if (event != Event.REMOVE) {
                    synchronized (listeners) {
                        copy = new ArrayList<>(listeners.values());
                    }
                }
                for (DownloadListener l : copy) {
                    switch (event) {
                        case START:
                            l.onStart(progress);
                            break;
                        case PROGRESS:
                            l.onProgress(progress);
                            break;
                        case ERROR:
                            l.onError(progress);
                            break;
                        case FINISH:
                            l.onFinish(file, progress);
                            break;
                        case REMOVE:
                            l.onRemove(progress);
                            break;
                    }
                }
            }
        });
    }
}
