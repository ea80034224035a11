// Stand-in for OkGo's db.UploadManager: the stored upload task records (Progress), kept by the
// stand-in's ProgressStore in SQLite ("okgo.db", table upload), oldest first.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.List;

public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();
    private final ProgressStore store = new ProgressStore("upload");

    private UploadManager() {
    }

    public static UploadManager getInstance() {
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
    public List<Progress> getUploading() {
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
