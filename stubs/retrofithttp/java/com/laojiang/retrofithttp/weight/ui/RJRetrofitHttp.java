// Stand-in for retrofithttp's RJRetrofitHttp: load(context, baseUrl, callBack) then start() builds a
// Retrofit (OkHttp client, Gson converter that reads the BaseReponseResult envelope, RxJava2 call
// adapter) for baseUrl and hands it to callBack.callBack on the calling thread.
package com.laojiang.retrofithttp.weight.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.laojiang.retrofithttp.weight.bean.ReplyTypeAdapterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RJRetrofitHttp {

    private static final long DEFAULT_TIMEOUT_SECONDS = 30;
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new ReplyTypeAdapterFactory())
            .create();
    private static OkHttpClient baseClient;
    private static Cache cache;

    private final Context context;
    private final String baseUrl;
    private final RetrofitOfRxJavaCallBack callBack;

    private RJRetrofitHttp(Context context, String baseUrl, RetrofitOfRxJavaCallBack callBack) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.callBack = callBack;
    }

    public static RJRetrofitHttp load(Context context, String baseUrl, RetrofitOfRxJavaCallBack callBack) {
        return new RJRetrofitHttp(context, baseUrl, callBack);
    }

    private static synchronized OkHttpClient baseClient() {
        if (baseClient == null) baseClient = new OkHttpClient();
        return baseClient;
    }

    private synchronized Cache cache() {
        if (cache == null && context != null) {
            cache = new Cache(new File(context.getCacheDir(), "rjretrofit"), 10L * 1024 * 1024);
        }
        return cache;
    }

    /** Builds the Retrofit with 30-second timeouts and passes it to the callback. */
    public void start() {
        start(DEFAULT_TIMEOUT_SECONDS);
    }

    /** As start(); with {@code cache} true, replies are kept in an HTTP cache as the server's headers allow. */
    public void start(boolean cache) {
        build(DEFAULT_TIMEOUT_SECONDS, cache);
    }

    /** As start(), with connect/read/write timeouts of {@code timeoutSeconds} (long uploads). */
    public void start(long timeoutSeconds) {
        build(timeoutSeconds, false);
    }

    private void build(long timeoutSeconds, boolean useCache) {
        OkHttpClient.Builder client = baseClient().newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (useCache) {
            Cache c = cache();
            if (c != null) client.cache(c);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        if (callBack != null) callBack.callBack(retrofit);
    }
}
