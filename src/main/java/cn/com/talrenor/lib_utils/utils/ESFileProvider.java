package cn.com.talrenor.lib_utils.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's own FileProvider (its own class so it does not clash with a library's provider).
 * Registered in the manifest under the authority that getAuthorities gives.
 */
public class ESFileProvider extends FileProvider {

    /**
     * The provider authority: the package name plus ".fileProvider".
     */
    public static String getAuthorities(Context context) {
        return context.getApplicationContext().getPackageName() + ".fileProvider";
    }

    /**
     * A uri other apps can open: a file:// uri below API 24, a content:// uri of this provider
     * from API 24 on.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, getAuthorities(context), file);
    }
}
