package cn.com.talrenor.fra_work_bjkj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;

/** Test helper: from sign-in to the class space by the 工作 tab's 班级空间 tile; lists and popups. */
final class ClassSpace {
    private ClassSpace() {
    }

    /** Signs in, opens the 工作 tab and taps the 班级空间 tile; returns the screen it starts. */
    static <T extends Activity> T open(String user) {
        chatSignOut();
        return tile(App.signIn(user));
    }

    /** Taps the 班级空间 tile of a signed-in main screen's 工作 tab; returns the screen it starts. */
    static <T extends Activity> T tile(MainActivity main) {
        App.tab(main, "工作");
        App.click(main.findViewById(cn.com.talrenor.fra_work.R.id.gv_my_apps), "班级空间");
        return App.follow(main);
    }

    /** The screen is left and shown again (another screen over it closed), as the system does. */
    static void returnTo(Activity a) {
        android.app.Instrumentation in = new android.app.Instrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view under root showing the text. */
    static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the list's row that shows the text, as the user taps it. */
    static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.view.View v = withText(row, text);
            while (v != null && v != row && v.getVisibility() == android.view.View.VISIBLE) v = (android.view.View) v.getParent();
            if (v == row) {
                list.performItemClick(row, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    static PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Delivers the result an activity set to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * The chat stand-in keeps its signed-in user across the tests of one JVM, and the sign-in screen goes
     * straight to the main screen for a signed-in user; each test starts signed out.
     */
    private static void chatSignOut() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        com.hyphenate.chat.EMClient.getInstance().logout(true, new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String error) {
                done.countDown();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
