// Stand-in for OkServer's UploadTask: one upload request run on OkUpload's pool, with its Progress
// (state NONE/WAITING/LOADING/PAUSE/ERROR/FINISH, bytes sent) stored through UploadManager and
// listeners told on the main looper. The response is converted by the request's converter.
package com.lzy.okserver.upload;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.OkUpload;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public class UploadTask<T> implements Runnable {

    public Progress progress;
    private final Map<Object, UploadListener<T>> listeners = new LinkedHashMap<>();
    private volatile Call rawCall;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
    }

    public UploadTask(Progress progress) {
        this.progress = progress;
    }

    // Here the priority is only stored, because this stub's pool runs waiting tasks in the order
    // they were started; OkServer's pool orders waiting tasks by it.
    public UploadTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public UploadTask<T> extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public UploadTask<T> extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public UploadTask<T> extra3(Serializable extra3) {
        progress.extra3 = extra3;
        return this;
    }

    /** Stores the task's Progress (UploadManager), so restore() finds it later. */
    public UploadTask<T> save() {
        UploadManager.getInstance().replace(progress);
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(UploadListener<T> listener) {
        synchronized (listeners) {
            Iterator<UploadListener<T>> it = listeners.values().iterator();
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

    /** Queues the upload unless it is already waiting, running or finished. */
    public UploadTask<T> start() {
        // OkServer's start() throws IllegalStateException when the task was not saved first; this
        // stub instead adds the task to OkUpload and saves its record itself, so start() works
        // without an earlier save().
        synchronized (this) {
            int s = progress.status;
            if (s == Progress.WAITING || s == Progress.LOADING || s == Progress.FINISH) return this;
            progress.status = Progress.WAITING;
            progress.exception = null;
            progress.speed = 0;
        }
        OkUpload.getInstance().addTask(this);
        save();
        post(Event.START, null);
        post(Event.PROGRESS, null);
        OkUpload.getInstance().getThreadPool().execute(this);
        return this;
    }

    /** Sends the whole request again from the start. */
    public void restart() {
        pause();
        synchronized (this) {
            progress.status = Progress.NONE;
            progress.currentSize = 0;
            progress.fraction = 0;
            progress.exception = null;
        }
        save();
        start();
    }

    /** Takes a waiting task off the queue or cancels a running one; state PAUSE. */
    public void pause() {
        Call call;
        synchronized (this) {
            int s = progress.status;
            if (s == Progress.WAITING) {
                OkUpload.getInstance().getThreadPool().remove(this);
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

    /** Stops the task, deletes its record and drops it from OkUpload; listeners get onRemove. */
    public UploadTask<T> remove() {
        pause();
        UploadManager.getInstance().delete(progress.tag);
        OkUpload.getInstance().removeTask(progress.tag, this);
        post(Event.REMOVE, null);
        return this;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            progress.status = Progress.LOADING;
            progress.currentSize = 0;
            progress.fraction = 0;
        }
        post(Event.PROGRESS, null);
        Request<T, ? extends Request> request = (Request<T, ? extends Request>) progress.request;
        okhttp3.Response response = null;
        try {
            if (request == null) throw new IllegalStateException("upload task has no request");
            Call call = request.getRawCall(new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(Progress p) {
                    if (progress.status != Progress.LOADING) return;
                    progress.totalSize = p.totalSize;
                    progress.currentSize = p.currentSize;
                    progress.fraction = p.fraction;
                    progress.speed = p.speed;
                    post(Event.PROGRESS, null);
                }
            });
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                rawCall = call;
            }
            response = call.execute();
            int code = response.code();
            if (code == 404 || code >= 500) throw new IOException("HTTP " + code + " " + response.message());
            Converter<T> converter = request.getConverter();
            T body = converter == null ? null : converter.convertResponse(response);
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.status = Progress.FINISH;
                progress.fraction = 1f;
                if (progress.totalSize > 0) progress.currentSize = progress.totalSize;
                progress.speed = 0;
            }
            save();
            post(Event.PROGRESS, null);
            post(Event.FINISH, body);
        } catch (Throwable e) {
            synchronized (this) {
                if (progress.status != Progress.LOADING) return; // paused or removed meanwhile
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

    private void post(final Event event, final T body) {
        // As OkServer does, the listeners are those registered when the event is delivered on the
        // main looper (a row bound meanwhile hears it); a removal's are those registered before it.
        final List<UploadListener<T>> removed = new ArrayList<>();
        if (event == Event.REMOVE) {
            synchronized (listeners) {
                removed.addAll(listeners.values());
                listeners.clear();
            }
        }
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UploadListener<T>> copy = removed;
                if (event != Event.REMOVE) {
                    synchronized (listeners) {
                        copy = new ArrayList<>(listeners.values());
                    }
                }
                for (UploadListener<T> l : copy) {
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
                            l.onFinish(body, progress);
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
