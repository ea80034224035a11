// Stand-in for OkGo's HttpUtils: main-looper delivery and file-name helpers used by the stand-in.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HttpUtils {

    private static Handler mainHandler;

    private static synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /** Posts the runnable to the Android main looper (always posted, never run inline). */
    public static void runOnUiThread(Runnable runnable) {
        handler().post(runnable);
    }

    /** File name from a Content-Disposition header, else the last path segment of the URL. */
    public static String getNetFileName(okhttp3.Response response, String url) {
        String fileName = null;
        if (response != null) {
            String disposition = response.header("Content-Disposition");
            if (disposition != null) {
                int i = disposition.toLowerCase().indexOf("filename=");
                if (i >= 0) {
                    fileName = disposition.substring(i + "filename=".length()).replace("\"", "").trim();
                    int semi = fileName.indexOf(';');
                    if (semi >= 0) fileName = fileName.substring(0, semi);
                }
            }
        }
        if (TextUtils.isEmpty(fileName) && url != null) {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) path = path.substring(0, q);
            int slash = path.lastIndexOf('/');
            fileName = slash >= 0 ? path.substring(slash + 1) : path;
        }
        if (TextUtils.isEmpty(fileName)) fileName = "unknownfile_" + System.currentTimeMillis();
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return fileName;
    }
}
