// Stand-in for OkGo's request.base.Request: URL, tag, parameters, headers and converter of one
// request, and its asynchronous execution. Serializable (tag, converter and callback are not kept)
// so upload/download tasks can be stored and restored with their request.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String url;
    protected transient Object tag;
    protected final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
    protected transient Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    public abstract String getMethod();

    /** Builds the OkHttp request; a body is wrapped so that bytes written reach {@code interceptor}. */
    public abstract okhttp3.Request generateRequest(ProgressRequestBody.UploadInterceptor interceptor);

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        putString(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        putString(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        putString(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        putString(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        putString(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        putString(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        putString(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        if (key != null && file != null) {
            List<File> files = new ArrayList<>();
            files.add(file);
            fileParamsMap.put(key, files);
        }
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        if (key != null && files != null && !files.isEmpty()) {
            List<File> list = fileParamsMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                fileParamsMap.put(key, list);
            }
            list.addAll(files);
        }
        return (R) this;
    }

    private void putString(String key, String value, boolean... isReplace) {
        if (key == null) return;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value == null ? "" : value);
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, List<String>> getUrlParams() {
        return urlParamsMap;
    }

    public Map<String, List<File>> getFileParams() {
        return fileParamsMap;
    }

    protected void applyHeaders(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> e : headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (tag != null) builder.tag(tag);
    }

    /** A new OkHttp call on OkGo's client for this request. */
    public Call getRawCall(ProgressRequestBody.UploadInterceptor interceptor) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        return client.newCall(generateRequest(interceptor));
    }

    /**
     * Sends the request on a background thread. The callback's onStart, upload/download progress,
     * onSuccess or onError, and onFinish run on the main looper; convertResponse runs on the
     * network thread. Nothing is delivered after the call is cancelled (OkGo.cancelTag).
     */
    public void execute(Callback<?> cb) {
        final Callback<T> callback = (Callback<T>) cb;
        final Request<T, R> self = this;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        final Call call;
        try {
            call = getRawCall(new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(final Progress progress) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadProgress(progress);
                        }
                    });
                }
            });
        } catch (Throwable e) {
            deliverError(callback, null, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // OkGo retries a SocketTimeoutException up to the request's retry count before
                // reporting it; here a failure is reported at once.
                if (c.isCanceled()) return;
                deliverError(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    if (c.isCanceled()) return;
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        // OkGo reports a 404 or 5xx with its own HttpException rather than an
                        // IOException, so type checks in onError see a different class here.
                        deliverError(callback, c, response, new IOException("HTTP " + code + " " + response.message()));
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        if (!c.isCanceled()) deliverError(callback, c, response, t);
                        return;
                    }
                    if (c.isCanceled()) return;
                    final Response<T> result = Response.success(body, c, response);
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (c.isCanceled()) return;
                            callback.onSuccess(result);
                            callback.onFinish();
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Call call,
                                         okhttp3.Response raw, Throwable e) {
        final Response<T> result = Response.error(call, raw, e);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                callback.onError(result);
                callback.onFinish();
            }
        });
    }
}
