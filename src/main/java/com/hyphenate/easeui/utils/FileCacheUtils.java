package com.hyphenate.easeui.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache: the internal and external cache folders, and the files under any
 * folders the caller names (the folders themselves stay).
 */
public class FileCacheUtils {

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            deleteFilesByDirectory(externalCacheDir);
        }
    }

    /**
     * 清除自定义路径下的文件
     */
    public static void cleanCustomCache(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        deleteFilesByDirectory(new File(filePath));
    }

    /**
     * 清除本应用所有的缓存以及给出的文件夹中的文件
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        cleanInternalCache(context);
        cleanExternalCache(context);
        if (filepath != null) {
            for (String filePath : filepath) {
                cleanCustomCache(filePath);
            }
        }
    }

    /**
     * Deletes everything inside the directory, depth first; the directory itself is kept. A path
     * that is not a directory is left alone.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

}
