package bjhj.com.cn.fra_work_cloudstorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: the cloud disk as the user reaches it (sign in → 工作 → 云盘), its rows, dialogs and popups. */
final class Cloud {
    private Cloud() {
    }

    /** Signs in, opens the 工作 tab and taps the 云盘 tile. */
    static CloudStorageActivity open(String user) {
        // Each test is a fresh start of the app; the chat stand-in's session (kept in memory across tests)
        // would otherwise skip the sign-in screen.
        com.hyphenate.chat.EMClient.getInstance().logout(true, null);
        App.waitUntil("the chat session closed", () -> !com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore());
        MainActivity main = App.signIn(user);
        App.tab(main, "工作");
        App.click(main.findViewById(R.id.gv_my_apps), "云盘");
        CloudStorageActivity cloud = App.follow(main);
        until("the disk's list", () -> !list(cloud, R.id.lv_view_cloud_yun).isEmpty() || shown(cloud, "您的云盘还没有文件，快去上传吧！"));
        // every page loads as the screen starts, and again when its tab is tapped: both loads settle before a tab is tapped
        App.settle();
        return cloud;
    }

    /** Taps a tab of the cloud screen by its word (云盘, 共享, 分享, 回收站, 传输). */
    static void tab(CloudStorageActivity a, String name) {
        App.click(a.findViewById(R.id.table_layout_cloud), name);
        until("the " + name + " page", () -> atRest(a));
    }

    /** The view of that id on screen (the fragments of the pager share some ids). */
    static View view(Activity a, int id) {
        List<View> all = new ArrayList<>();
        byId(page(a), id, all);
        for (View v : all) if (v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        return all.isEmpty() ? null : all.get(0);
    }

    /** The pager's current page (the fragment of the selected tab), else the whole screen. */
    static View page(Activity a) {
        View vp = a.findViewById(R.id.view_pager_cloud);
        if (vp instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) vp;
            return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        }
        return a.getWindow().getDecorView();
    }

    private static void byId(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) byId(g.getChildAt(i), id, out);
        }
    }

    /** The next screen of that class the activity starts. */
    static android.content.Intent started(Activity from, Class<?> cls) {
        final android.content.Intent[] next = new android.content.Intent[1];
        until(cls.getSimpleName() + " started", () -> {
            android.content.Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The names of a list's rows (its adapter's items, headers left out). */
    static List<String> list(Activity a, int listId) {
        List<String> out = new ArrayList<>();
        for (MainFolderOrFilesBean b : beans(a, listId)) out.add(b.getName());
        return out;
    }

    static List<MainFolderOrFilesBean> beans(Activity a, int listId) {
        ListView lv = (ListView) view(a, listId);
        List<MainFolderOrFilesBean> out = new ArrayList<>();
        if (lv == null || lv.getAdapter() == null) return out;
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof MainFolderOrFilesBean) out.add((MainFolderOrFilesBean) o);
        }
        return out;
    }

    static void waitFor(Activity a, int listId, String name) {
        until(name + " in the list", () -> list(a, listId).contains(name));
    }

    /** Runs the main looper, frames included (layout and draw passes, as the phone draws its windows), until the condition holds. */
    static void until(String what, java.util.function.BooleanSupplier cond) {
        App.waitUntil(what, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                            android.graphics.Bitmap.Config.ARGB_8888)));
                }
            }
            return cond.getAsBoolean();
        });
    }

    /** Every pager of the screen shows its current page (a smooth scroll to it has ended). */
    static boolean atRest(Activity a) {
        return atRest(a.getWindow().getDecorView());
    }

    private static boolean atRest(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) v;
            if (p.getScrollX() != p.getCurrentItem() * p.getWidth()) return false;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!atRest(g.getChildAt(i))) return false;
        }
        return true;
    }

    /** Taps the row of that name (as the list places it, after its headers). */
    static void tapRow(Activity a, int listId, String name) {
        ListView lv = (ListView) view(a, listId);
        int i = list(a, listId).indexOf(name);
        if (i < 0) throw new AssertionError(name + " not in " + list(a, listId));
        int pos = i + lv.getHeaderViewsCount();
        lv.performItemClick(null, pos, pos);
    }

    /** Taps a row's right-hand point, as the user starts selecting: the selector and the bottom buttons open. */
    static void select(Activity a, int listId, String name) {
        ListView lv = (ListView) view(a, listId);
        int pos = list(a, listId).indexOf(name) + lv.getHeaderViewsCount();
        View row = lv.getAdapter().getView(pos, null, lv);
        row.findViewById(R.id.rl_start_operate_point).performClick();
    }

    /** A view of the list's header row (the add / sort / search buttons). */
    static View header(Activity a, int listId, int id) {
        ListView lv = (ListView) view(a, listId);
        return lv.getAdapter().getView(0, null, lv).findViewById(id);
    }

    /** The size and date line of the row of that name. */
    static String info(Activity a, int listId, String name) {
        ListView lv = (ListView) view(a, listId);
        int pos = list(a, listId).indexOf(name) + lv.getHeaderViewsCount();
        return ((android.widget.TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_file_info)).getText().toString();
    }

    /** Taps a bottom-bar button by its label. */
    static void bottom(Activity a, String label) {
        View bar = a.findViewById(R.id.bb_layout);
        find(bar, label).performClick();
        until("after " + label, () -> true);
    }

    /** The clickable view around a text of that label. */
    static View find(View root, String label) {
        List<View> out = new ArrayList<>();
        collect(root, label, out);
        if (out.isEmpty()) throw new AssertionError("no " + label);
        View v = out.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static void collect(View v, String label, List<View> out) {
        if (v instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) v).getText())) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), label, out);
        }
    }

    static boolean shown(Activity a, String text) {
        List<View> out = new ArrayList<>();
        collect(page(a), text, out);
        for (View v : out) if (v.isShown()) return true;
        return App.texts(a).contains(text);
    }

    /** Types into the latest dialog's input (if any) and presses its OK button by its word. */
    static void confirm(String input, String ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (input != null) ((EditText) d.findViewById(R.id.ed_input_msg)).setText(input);
        App.click(d.getWindow().getDecorView(), ok);
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }
}
