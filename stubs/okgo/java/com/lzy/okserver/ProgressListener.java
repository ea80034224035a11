// Stand-in for OkServer's ProgressListener: what an upload/download task reports, on the main looper.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;

public interface ProgressListener<T> {

    /** The task was started (queued). */
    void onStart(Progress progress);

    /** Any state or byte count change. */
    void onProgress(Progress progress);

    void onError(Progress progress);

    /** The transfer completed; {@code t} is the converted response (upload) or the saved file (download). */
    void onFinish(T t, Progress progress);

    /** The task was removed. */
    void onRemove(Progress progress);
}
