// Stand-in for OkGo's GetRequest: an HTTP GET; parameters go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    private static final long serialVersionUID = 1L;

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public okhttp3.Request generateRequest(ProgressRequestBody.UploadInterceptor interceptor) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("invalid url: " + url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : urlParamsMap.entrySet()) {
            // OkGo builds the query string with URLEncoder, so a space becomes + there, while
            // HttpUrl here encodes it as %20.
            for (String value : e.getValue()) urlBuilder.addQueryParameter(e.getKey(), value);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).get();
        applyHeaders(builder);
        return builder.build();
    }
}
