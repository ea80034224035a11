/*
 * Shows a toast through the application context and does nothing when the context or the message
 * is null; the private constructor leaves only the static methods.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper: showThort for a short toast, showLong for a long one.
 */
public class T {

    private T() {
    }

    public static void showThort(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        // Passing the application context keeps the toast from holding a reference to the calling
        // Activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
