/*
 * Decides whether it is still fine to load an image into a screen. The Fragment and Context
 * overloads both hand off to the Activity overload, which answers false only when the activity is
 * finishing or, on API 17 and above, destroyed. A null fragment, a fragment without an activity, a
 * null context and a context that is not an Activity all answer true.
 */
package cn.com.talrenor.lib_utils.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 *
 * @描述  生命周期相关的检查
 */
public class AndroidLifecycleUtils {

    /**
     * Check if FragmentActivity is destroyed
     */
    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }

        // The result is a FragmentActivity, so the Activity overload is chosen; a null activity
        // there yields true.
        FragmentActivity activity = fragment.getActivity();
        return canLoadImage(activity);
    }

    /**
     * Check if Activity is destroyed
     */
    @SuppressLint("NewApi")
    public static boolean canLoadImage(Context context) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            return canLoadImage(activity);
        }

        return true;
    }

    @SuppressLint("NewApi")
    public static boolean canLoadImage(final Activity activity) {
        if (activity == null) {
            return true;
        }

        boolean destroyed = false;
        // isDestroyed exists only from API 17, so on older devices the check relies on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = activity.isDestroyed();
        }

        return !(destroyed || activity.isFinishing());
    }
}
