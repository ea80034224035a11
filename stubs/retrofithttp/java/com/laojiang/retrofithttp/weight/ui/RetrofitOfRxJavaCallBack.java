// Stand-in for retrofithttp's RetrofitOfRxJavaCallBack: receives the Retrofit that
// RJRetrofitHttp.start() builds, to create a service and subscribe to its calls.
package com.laojiang.retrofithttp.weight.ui;

import retrofit2.Retrofit;

public interface RetrofitOfRxJavaCallBack {
    void callBack(Retrofit retrofit);
}
