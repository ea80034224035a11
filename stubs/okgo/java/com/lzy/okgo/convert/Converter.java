// Stand-in for OkGo's Converter: turns the raw OkHttp response into the request's result type.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    /** Runs on a background thread. */
    T convertResponse(Response response) throws Throwable;
}
