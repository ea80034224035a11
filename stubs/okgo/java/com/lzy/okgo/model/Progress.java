// Stand-in for OkGo's model.Progress: state of one upload/download task or one request's
// transfer. Serializable so the stand-in's UploadManager/DownloadManager can keep it in SQLite.
package com.lzy.okgo.model;

import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public transient long speed;
    public int status = NONE;
    public int priority;
    public long date;
    public Request<?, ? extends Request> request;
    public Serializable extra1;
    public Serializable extra2;
    public Serializable extra3;
    public transient Throwable exception;

    private transient long lastRefreshTime;
    private transient long lastRefreshSize;

    public Progress() {
        date = System.currentTimeMillis();
    }

    /**
     * Adds {@code writeSize} bytes to currentSize, recomputes fraction and speed, and returns true
     * when a listener refresh is due (every 200 ms, and when the transfer completes).
     */
    public boolean changeProgress(long writeSize) {
        currentSize += writeSize;
        if (totalSize > 0) fraction = Math.min(1f, currentSize * 1.0f / totalSize);
        long now = System.currentTimeMillis();
        boolean done = totalSize > 0 && currentSize >= totalSize;
        if (lastRefreshTime == 0) {
            lastRefreshTime = now;
            lastRefreshSize = currentSize - writeSize;
        }
        long elapsed = now - lastRefreshTime;
        if (elapsed >= 200 || done) {
            if (elapsed > 0) speed = (currentSize - lastRefreshSize) * 1000 / elapsed;
            lastRefreshTime = now;
            lastRefreshSize = currentSize;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", filePath=" + filePath + "}";
    }
}
