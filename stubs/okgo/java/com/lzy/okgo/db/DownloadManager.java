// Stand-in for OkGo's db.DownloadManager: the stored download task records (Progress), kept by the
// stand-in's ProgressStore in SQLite ("okgo.db", table download), oldest first.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.List;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ProgressStore store = new ProgressStore("download");

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Progress get(String tag) {
        return store.get(tag);
    }

    /** Every record, oldest first. */
    public List<Progress> getAll() {
        return store.query(null, true);
    }

    /** Records whose status is FINISH. */
    public List<Progress> getFinished() {
        return store.query(new int[]{Progress.FINISH}, true);
    }

    /** Records not yet finished. */
    public List<Progress> getDownloading() {
        return store.query(new int[]{Progress.FINISH}, false);
    }

    public boolean insert(Progress progress) {
        return store.replace(progress);
    }

    public boolean replace(Progress progress) {
        return store.replace(progress);
    }

    public void update(Progress progress) {
        store.replace(progress);
    }

    public void delete(String tag) {
        store.delete(tag);
    }

    public void clear() {
        store.clear();
    }
}
