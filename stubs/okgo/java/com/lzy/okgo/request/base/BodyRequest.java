// Stand-in for OkGo's BodyRequest: a request with a body — a urlencoded form, or a multipart form
// when files are attached or isMultipart(true) was set.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final long serialVersionUID = 1L;

    protected boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    // Only form bodies are built here, while OkGo's BodyRequest also sends a raw string, JSON,
    // bytes or a file when one was set through its up methods.
    protected RequestBody generateRequestBody() {
        if (isMultipart || !fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : urlParamsMap.entrySet()) {
                for (String value : e.getValue()) builder.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, List<File>> e : fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    builder.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(guessMediaType(file.getName()), file));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.add(e.getKey(), value);
        }
        return builder.build();
    }

    private static MediaType guessMediaType(String fileName) {
        String type = null;
        try {
            type = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        } catch (Exception ignored) {
        }
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public okhttp3.Request generateRequest(ProgressRequestBody.UploadInterceptor interceptor) {
        RequestBody body = generateRequestBody();
        if (interceptor != null) body = new ProgressRequestBody(body, interceptor);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(getMethod(), body);
        applyHeaders(builder);
        return builder.build();
    }
}
