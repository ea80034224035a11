/*
 * A FileProvider subclass whose authority is the app package name plus ".provider", for example
 * "com.example.app.provider".
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.support.v4.content.FileProvider;

public class ImagePickerFileProvider extends FileProvider {
    public static String getAuthorities(Context context) {
        return context.getPackageName() + ".provider";
    }
}
