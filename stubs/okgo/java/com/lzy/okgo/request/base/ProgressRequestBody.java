// Stand-in for OkGo's ProgressRequestBody: wraps a RequestBody and reports bytes written.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    /** Called on the network thread, at most every 200 ms and once when all bytes are written. */
    public interface UploadInterceptor {
        void uploadProgress(Progress progress);
    }

    private final RequestBody delegate;
    private final UploadInterceptor interceptor;

    public ProgressRequestBody(RequestBody delegate, UploadInterceptor interceptor) {
        this.delegate = delegate;
        this.interceptor = interceptor;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final Progress progress = new Progress();
        progress.totalSize = contentLength();
        progress.status = Progress.LOADING;
        Sink counting = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // OkGo itself refreshes progress at OkGo.REFRESH_TIME, 300 ms by default, rather
                // than the 200 ms used here.
                if (progress.changeProgress(byteCount) && interceptor != null) {
                    interceptor.uploadProgress(progress);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
    }
}
