package cn.com.talrenor.lib_utils.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities that registered themselves (base activities add themselves on create), so
 * that a whole flow or the whole app can be closed at once.
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    /**
     * Adds the activity once; finished activities are dropped from the list at the same time.
     */
    public synchronized void addActivity(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every registered activity of the given class.
     */
    public synchronized void finishActivityclass(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a != null && a.getClass().equals(cls)) {
                if (!a.isFinishing()) {
                    a.finish();
                }
                it.remove();
            }
        }
    }

    /**
     * Finishes every registered activity (used on sign-out and app exit).
     */
    public synchronized void exit() {
        for (Activity a : new ArrayList<>(activities)) {
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
