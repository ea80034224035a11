// Stand-in for the image picker library's TakePhotoCompatUtils (com.laojiang.imagepickers): asks the
// system camera app for a photo written to a new file in the cache folder.
package com.laojiang.imagepickers.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class TakePhotoCompatUtils {

    /**
     * Starts the camera for requestCode with its output set to cachePath/IMG_&lt;time&gt;.jpg and
     * returns that path; the file exists once the result comes back with RESULT_OK. When no camera
     * app can take the request a toast says so (the path is still returned, its file absent).
     */
    public static String takePhoto(Activity activity, int requestCode, String cachePath) {
        File dir = cachePath != null ? new File(cachePath) : activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, "IMG_" + DateUtil.getNowDate2() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            T.showThort(activity, "没有可用的相机");
            return photo.getAbsolutePath();
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // A file:// output is refused by newer systems' strict mode.
            T.showThort(activity, "无法打开相机");
        }
        return photo.getAbsolutePath();
    }
}
