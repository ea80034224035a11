// Stand-in for the image picker library's toast helper T (com.laojiang.imagepickers).
package com.laojiang.imagepickers.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    /** A short toast. */
    public static void showThort(Context context, CharSequence message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
