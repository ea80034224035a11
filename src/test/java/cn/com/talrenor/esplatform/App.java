package cn.com.talrenor.esplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Test helper: the backend stand-in (once per JVM), the main looper, screens and their texts. */
public final class App {
    private App() {
    }

    /** The backend stand-in; also grants the app the permissions it asks for, as the user would. */
    public static BackendServer server() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        BackendServer server = BackendServer.startOnce();
        if (seededFor != org.robolectric.RuntimeEnvironment.getApplication()) {
            // each test (a new app instance) meets the school as seeded, whatever earlier tests stored
            if (seededFor != null) server.reset();
            seededFor = org.robolectric.RuntimeEnvironment.getApplication();
        }
        return server;
    }

    private static Object seededFor;

    /** Runs the main looper until the condition holds (background calls may be in flight). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // a view or a row that the screen has not made yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the backend stand-in has answered every call for a moment, and the answers have reached the screens. */
    public static void settle() {
        long[] quietSince = {0};
        waitUntil("the backend's answers", () -> {
            if (!BackendServer.startOnce().idle()) quietSince[0] = 0;
            else if (quietSince[0] == 0) quietSince[0] = System.currentTimeMillis();
            return quietSince[0] != 0 && System.currentTimeMillis() - quietSince[0] > 100;
        });
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen of an intent as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        if (intent.getComponent() == null) throw new AssertionError("not a screen of the app: " + intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(c.get(), c);
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
            new java.util.WeakHashMap<>();

    /**
     * Closes the screens opened since the last call (paused, stopped, destroyed), as the app's end does; called when a
     * test ends (ClosingESApplication). A screen left open keeps its window, and its toast's auto-hide Timer (the
     * InfoStateLayout of each BaseActivity and BaseFragment, stopped in onPause) keeps posting to the main looper: the
     * next test's set-up (Robolectric's createInstrumentation) idles that looper before its application exists, and the
     * frame that follows lays the old main screen out: its 圈子 page's global-layout listener (or its text measuring) then
     * finds no application.
     */
    static void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : new ArrayList<>(CONTROLLERS.values())) {
            try {
                c.close();
            } catch (RuntimeException e) {
                // a screen's own clean-up is not what the test checked: it must not hide the test's result
                e.printStackTrace();
            }
        }
        CONTROLLERS.clear();
    }

    /** Comes back to a screen that another one covered: it stops, then starts and resumes again. */
    public static void returnTo(Activity a) {
        CONTROLLERS.get(a).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the next screen the activity starts. */
    public static <T extends Activity> T follow(Activity from) {
        return open(nextStarted(from));
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Signs in on the sign-in screen as a seeded user (password 123456) and returns the main screen. */
    public static MainActivity signIn(String user) {
        server();
        android.app.Activity login = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                cn.com.talrenor.esplatform.activity.ESLoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.username)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return follow(login);
    }

    /**
     * Taps a tab of the main screen by its word (its page may show the same word) and lets the pager slide to
     * the tab's page: the slide steps as frames are drawn, so one frame is drawn once it has had its time.
     */
    public static void tab(MainActivity main, String word) {
        click(main.findViewById(R.id.table_layout), word);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View decor = main.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Clicks the shown view whose text is exactly this. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName() + ": " + texts(a));
        tap(v, text);
    }

    /** Clicks the shown view whose text is exactly this in a popup's or a dialog's view. */
    public static void click(View root, String text) {
        View[] v = new View[1];
        try {
            // a popup or dialog just shown is laid out on its first frame
            waitUntil("\"" + text + "\" laid out", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
                return (v[0] = find(root, text)) != null && root.getHeight() > 0;
            });
        } catch (AssertionError notShown) {
            if (v[0] == null) throw new AssertionError("no \"" + text + "\" in " + root);
        }
        tap(v[0], text);
    }

    /** Taps the on/off switch in the row that shows this word. */
    public static void flip(Activity a, String word) {
        View caption = find(a.getWindow().getDecorView(), word);
        if (caption == null) throw new AssertionError("no \"" + word + "\" on " + a.getClass().getSimpleName() + ": " + texts(a));
        ViewGroup row = (ViewGroup) caption.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).hasOnClickListeners()) {
                tap(row.getChildAt(i), word);
                return;
            }
        }
        throw new AssertionError("no switch beside \"" + word + "\"");
    }

    /** A tap lands on the word's view or, where that takes no clicks, on the row around it (a list's row: its item); it must be tall enough (text widths here are not a phone's). */
    private static void tap(View v, String text) {
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Rect r = new Rect();
        float dp = v.getResources().getDisplayMetrics().density;
        if (!v.getGlobalVisibleRect(r) || r.height() < 24 * dp || r.isEmpty()) {
            throw new AssertionError("\"" + text + "\" is too small to tap: " + r);
        }
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
            // a list's row: the list takes the tap as a click on its item
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
