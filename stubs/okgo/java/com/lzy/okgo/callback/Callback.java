// Stand-in for OkGo's callback.Callback: what a request reports, all on the Android main looper
// except convertResponse, which runs on the network thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    /** Before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** After convertResponse succeeded. */
    void onSuccess(Response<T> response);

    /** Network failure, HTTP 404/5xx, or an exception thrown by convertResponse. */
    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);
}
