/*
 * Shows a short or long toast; both public methods go through show, which drops a null context or
 * message.
 */
package cn.com.talrenor.lib_utils.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类. A null context or message shows nothing.
 */
public class T {

    public static void showThort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        if (context == null || message == null) {
            return;
        }
        // The application context is used when there is one, so the toast is not tied to the
        // caller's own context; otherwise the given context is used.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, duration).show();
    }
}
