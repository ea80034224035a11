// Stand-in for OkServer's DownloadListener: a task listener identified by its tag (registering
// another listener with an equal tag replaces it; unRegister(tag) removes it).
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

public abstract class DownloadListener implements ProgressListener<File> {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
