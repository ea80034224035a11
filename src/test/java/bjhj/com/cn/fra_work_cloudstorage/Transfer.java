package bjhj.com.cn.fra_work_cloudstorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Test helper for transfers: files on the phone, the upload arrow and its pickers, results handed back. */
final class Transfer {
    private Transfer() {
    }

    /** A file in the phone's external storage (what the pickers scan). */
    static File local(String path, byte[] bytes) {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** The title's upload arrow, then one entry of its popup (图片 / 视频 / 音乐 / 文件); returns the picker. */
    static <T extends Activity> T pick(CloudStorageActivity cloud, String kind) {
        cloud.findViewById(cn.com.talrenor.lib_utils.R.id.iv_Button3).performClick();
        Cloud.until("the upload popup", () -> true);
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Cloud.find(pop, kind).performClick();
        return App.follow(cloud);
    }

    /** Ticks the row's select mark in a picker's list or grid. */
    static void tick(Activity picker, int listId, int row, int markId) {
        AbsListView lv = (AbsListView) picker.findViewById(listId);
        Cloud.until("row " + row, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
        lv.getAdapter().getView(row, null, lv).findViewById(markId).performClick();
    }

    /** Hands the finished picker's result back to the screen that started it. */
    static void back(Activity from, Activity picker) {
        if (!picker.isFinishing()) throw new AssertionError("the picker is still open");
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        App.returnTo(from);
        Cloud.until("the result", () -> true);
    }

    /** The server's record of a file of that name in a disk, or null. */
    static com.google.gson.JsonObject stored(String name) {
        synchronized (App.server().state) {
            for (com.google.gson.JsonElement e : App.server().state.table("diskFiles")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bytes the file host serves for a stored file. */
    static byte[] hosted(com.google.gson.JsonObject file) {
        String url = file.get("filePath").getAsString();
        return App.server().state.file(url.substring(url.indexOf("/files/")));
    }

    /** Puts the seeded data back: the uploaded file of that name is gone. */
    static void unstore(String name) {
        synchronized (App.server().state) {
            com.google.gson.JsonObject f = stored(name);
            if (f != null) App.server().state.table("diskFiles").remove(f);
        }
    }

    /** Pulls a list down to refresh it (the pull-to-refresh layout's listener, as the gesture ends). */
    static void pull(Activity a, int swipeId) {
        android.support.v4.widget.SwipeRefreshLayout l = (android.support.v4.widget.SwipeRefreshLayout) Cloud.view(a, swipeId);
        try {
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            l.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(l)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown row of a transfer list that names that file and shows that view (e.g. the finished mark), or null. */
    static View shownRow(android.support.v7.widget.RecyclerView rows, String name, int viewId) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            View v = row.findViewById(viewId);
            java.util.ArrayList<View> named = new java.util.ArrayList<>();
            row.findViewsWithText(named, name, View.FIND_VIEWS_WITH_TEXT);
            if (!named.isEmpty() && v != null && v.isShown()) return row;
        }
        return null;
    }

    /** Scrolls a transfer list to its last row (the newest task); true to go on. */
    static boolean scrolledDown(android.support.v7.widget.RecyclerView rows) {
        if (rows.getAdapter().getItemCount() > 0) rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return true;
    }

    /** The list of the 传输 tab's current page (下载列表 or 上传列表). */
    static android.support.v7.widget.RecyclerView rows(CloudStorageActivity cloud) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Cloud.page(cloud).findViewById(R.id.view_pager_cloud);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (android.support.v7.widget.RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }
}
