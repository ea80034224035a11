// Stand-in for OkServer's XExecutor: the thread pool that runs upload/download tasks in the order
// they were started, telling OnAllTaskEndListeners (on the main looper) when no task is left.
package com.lzy.okserver.task;

import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class XExecutor extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final List<OnAllTaskEndListener> listeners = new ArrayList<>();
    private final AtomicInteger pending = new AtomicInteger();

    /**
     * Waiting tasks run in the order they were queued here, unlike the pools OkServer builds on
     * this class, which order them by task priority.
     */
    public XExecutor(int corePoolSize) {
        // With an unbounded queue the pool never grows past corePoolSize.
        super(corePoolSize, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable command) {
        pending.incrementAndGet();
        try {
            super.execute(command);
        } catch (RuntimeException e) {
            taskEnded();
            throw e;
        }
    }

    @Override
    public boolean remove(Runnable task) {
        boolean removed = super.remove(task);
        if (removed) taskEnded();
        return removed;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        taskEnded();
    }

    private void taskEnded() {
        if (pending.decrementAndGet() != 0) return;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pending.get() != 0) return;
                List<OnAllTaskEndListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (OnAllTaskEndListener l : copy) l.onAllTaskEnd();
            }
        });
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
