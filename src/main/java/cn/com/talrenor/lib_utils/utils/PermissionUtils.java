/*
 * Checks runtime permissions for an Activity and, when a checked one is missing, asks the system
 * to prompt the user. Each method returns true only when its checked permissions are all granted
 * at call time. False means a request was sent, and the user's answer arrives later through the
 * activity's onRequestPermissionsResult with the request code used. The first three methods check
 * different subsets but always request the whole PERMISSIONS_STORAGE array under code 1, while the
 * rest request only what they found missing, under code 10.
 */
package cn.com.talrenor.lib_utils.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Code 1 lets the result callback tell the storage requests apart from the others, which use
     * 10.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested as a whole by the three verify methods, so the prompt may list permissions that
     * the calling method did not check.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Checks if the app has permission to write to device storage and to record audio
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write and record permission
        boolean result = true;
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        // Both write and record must be granted; if either is missing, the request covers read,
        // write and record together.
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            result = false;
        }
        return result;
    }


    public static boolean verifyStoragePermissionsAll(Activity activity) {
        // Check if we have record permission
        boolean result = true;
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        // Only RECORD_AUDIO decides the result here; storage state is not checked, though a
        // missing record permission still triggers a request for all three.
        if ( permission1 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            result = false;
        }
        return result;
    }

    /**
     * 读取权限
     */
    public static boolean verifyReadStoragePermissions(Activity activity) {
        // Check if we have read permission
        boolean result = true;
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read permission alone decides the result here.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            result = false;
        }
        return result;
    }

    /**
     * 获取sd卡写入权限和相机权限
     */
    public static boolean requestSDCardPermission(Activity mActivity) {
        boolean checkSDCardResult = true;
        boolean checkCameraResult = true;
        // All missing permissions are requested together in one call with code 10.
        List<String> missing = new ArrayList<>();
        // Each missing permission is noted both in its flag and in the list, so one request
        // carries exactly the missing ones: with write granted and camera denied, only CAMERA is
        // requested and false is returned.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            L.i("权限");
            checkSDCardResult = false;
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请Camera权限
            checkCameraResult = false;
            missing.add(Manifest.permission.CAMERA);
        }
        // An empty list means nothing to ask for, so no prompt is started and the method returns
        // true.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity,
                    missing.toArray(new String[0]),
                    10);
        }

        if (checkCameraResult && checkSDCardResult) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取录音权限
     */
    public static boolean requestAudioPermission(Activity mActivity) {
        // 动态获取sd卡写入、相机和录音权限
        boolean checkSDCardResult = true;
        boolean checkCameraResult = true;
        boolean checkAudio = true;
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            L.i("权限");
            checkSDCardResult = false;
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请Camera权限
            checkCameraResult = false;
            missing.add(Manifest.permission.CAMERA);
        }
        // Same pattern with a third check: if only RECORD_AUDIO is missing, the request holds just
        // that one and the result is false.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //申请RECORD_AUDIO权限
            checkAudio = false;
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity,
                    missing.toArray(new String[0]),
                    10);
        }
        if (checkCameraResult && checkSDCardResult && checkAudio) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 照相权限
     */
    public static boolean requestCameraPermission(Activity mActivity) {
        boolean go = false;
        // go stays false whenever the request is sent; it is true only when the camera permission
        // was already granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请Camera权限
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CAMERA},
                    10);
        } else {
            go = true;
        }
        return go;
    }

    /**
     * 打电话权限
     */
    public static boolean requestCallPhonePermission(Activity mActivity) {
        boolean go = false;
        // Same single-permission pattern for CALL_PHONE, also under code 10, so the callback has
        // to inspect the permission names to tell it from the camera request.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //申请CALL_PHONE权限
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    10);
        } else {
            go = true;
        }
        return go;
    }

}
