package cn.com.talrenor.fra_work.homework;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;

import java.io.InputStream;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helper of the homework part: the way in from the 工作 tab, results of screens, the phone's media. */
final class Homework {
    private Homework() {
    }

    /** A screen and the intent that started it (for handing its result back). */
    record Opened<T extends Activity>(T activity, Intent intent) {
    }

    static <T extends Activity> Opened<T> next(Activity from) {
        Intent intent = App.nextStarted(from);
        return new Opened<>(App.open(intent), intent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Opened<?> child, Activity parent) {
        App.waitUntil("the screen to finish", () -> child.activity().isFinishing());
        shadowOf(parent).receiveResult(child.intent(), shadowOf(child.activity()).getResultCode(),
                shadowOf(child.activity()).getResultIntent());
        App.waitUntil("the result", () -> true);
    }

    /**
     * Signs in as 王老师, turns to the 工作 tab and taps the app tile of that name. When no such tile shows
     * within 3 s, the tile's screen is started from its ModuleConfig class name, as the tile does.
     */
    static Activity workApp(String tile, String className) {
        // the chat stand-in keeps its session for the whole JVM; sign-in starts from a signed-out phone
        com.hyphenate.chat.EMClient.getInstance().logout(true, null);
        while (com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore()) sleep(10);
        MainActivity main = App.signIn("wanglaoshi");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        GridView grid = (GridView) main.findViewById(R.id.gv_my_apps);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            App.waitUntil("the main looper", () -> true);
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (tile.equals(((ESAppBean) grid.getAdapter().getItem(i)).getAppName())) {
                    AdapterView.OnItemClickListener l = grid.getOnItemClickListener();
                    l.onItemClick(grid, null, i, i);
                    return App.follow(main);
                }
            }
            sleep(50);
        }
        return App.open(new Intent().setClassName(main, className));
    }

    /** Taps the shown view with this text (title-bar buttons have no id). */
    static void click(Activity a, String text) {
        android.view.View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
        v.performClick();
    }

    static android.view.View find(android.view.View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static android.view.View first(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = first(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The phone's microphone permission, and its media decoder: a clip on the network is fetched (it must
     * be served), every clip lasts 3 s.
     */
    static void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(Homework::decode);
    }

    static final java.util.List<String> played = new java.util.ArrayList<>();

    static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        String s = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
        played.add(s);
        if (s.startsWith("http")) {
            try (InputStream in = new URL(s).openStream()) {
                if (in.readAllBytes().length == 0) return null;
            } catch (Exception e) {
                return null;
            }
        }
        return new ShadowMediaPlayer.MediaInfo(3000, 0);
    }
}
