package cn.com.talrenor.lib_utils.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class MyUriUtils {


    /**
     * Below API 24 a file:// uri is used, otherwise a FileProvider content uri.
     */
    public static Uri getUri(Context mContext, File file) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Uri uri;
        if (currentapiVersion < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(mContext, ESFileProvider.getAuthorities(mContext), file);
        }
        return uri;
    }

    /**
     * The file path of a picked document's uri.
     */
    public static String getPath(Context context, Uri uri) {
        return GetPathFromUri4kitkat.getPath(context, uri);
    }
}
