// Stand-in for OkServer's UploadListener: a task listener identified by its tag (registering
// another listener with an equal tag replaces it; unRegister(tag) removes it).
package com.lzy.okserver.upload;

import com.lzy.okserver.ProgressListener;

public abstract class UploadListener<T> implements ProgressListener<T> {

    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }
}
