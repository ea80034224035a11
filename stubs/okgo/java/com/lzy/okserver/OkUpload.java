// Stand-in for OkServer's OkUpload: the upload tasks by tag and the pool that runs them.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class OkUpload {

    private static final OkUpload INSTANCE = new OkUpload();

    private final XExecutor threadPool = new XExecutor(3);
    private final ConcurrentHashMap<String, UploadTask<?>> taskMap = new ConcurrentHashMap<>();

    private OkUpload() {
    }

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    /** The task with this tag, or a new one for {@code request} (not yet saved or started). */
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        UploadTask<T> task = (UploadTask<T>) INSTANCE.taskMap.get(tag);
        if (task == null) {
            task = new UploadTask<>(tag, request);
            INSTANCE.taskMap.put(tag, task);
        }
        return task;
    }

    /** Tasks for stored records, reusing the live task of a tag when there is one; none is started. */
    public static List<UploadTask<?>> restore(List<Progress> progressList) {
        List<UploadTask<?>> tasks = new ArrayList<>();
        if (progressList == null) return tasks;
        for (Progress progress : progressList) {
            UploadTask<?> task = INSTANCE.taskMap.get(progress.tag);
            if (task == null) {
                // A record left waiting/running by an earlier process has no live request.
                if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                    progress.status = Progress.NONE;
                }
                task = new UploadTask(progress);
                INSTANCE.taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    public Map<String, UploadTask<?>> getTaskMap() {
        return taskMap;
    }

    public UploadTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }

    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /** Keeps a started task findable by its tag. */
    public void addTask(UploadTask<?> task) {
        if (task.progress.tag != null) taskMap.putIfAbsent(task.progress.tag, task);
    }

    public UploadTask<?> removeTask(String tag) {
        return tag == null ? null : taskMap.remove(tag);
    }

    /** Removes the entry only while it still maps to {@code task}. */
    public void removeTask(String tag, UploadTask<?> task) {
        if (tag != null) taskMap.remove(tag, task);
    }

    public void startAll() {
        for (UploadTask<?> task : taskMap.values()) task.start();
    }

    public void pauseAll() {
        for (UploadTask<?> task : taskMap.values()) task.pause();
    }

    /** Stops and removes every task (and its stored record). */
    public void removeAll() {
        for (UploadTask<?> task : new ArrayList<>(taskMap.values())) task.remove();
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.removeOnAllTaskEndListener(listener);
    }
}
