package cn.com.talrenor.fra_work;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the 工作 tab of the main screen and the names in an app grid. */
final class WorkTab {
    private WorkTab() {
    }

    /** Signs in, taps the 工作 tab and waits for the server's apps after the four built-in tiles. */
    static MainActivity open(String user) {
        resetServer();
        MainActivity main = App.signIn(user);
        App.tab(main, "工作");
        App.waitUntil("the 工作 grid", () -> grid(main) != null && grid(main).getCount() > 4);
        return main;
    }

    /** Puts back the seeded installs, my-app lists and reviews (the stand-in lives for the whole JVM). */
    static void resetServer() {
        server.State seeded = server.State.seeded();
        server.State state = App.server().state;
        synchronized (state) {
            for (String t : new String[]{"appInstalls", "appSorts", "appComments"}) state.data.add(t, seeded.data.get(t));
        }
    }

    static MainWorkFragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWorkFragment) return (MainWorkFragment) f;
        }
        throw new AssertionError("no 工作 tab");
    }

    static GridView grid(MainActivity main) {
        return (GridView) main.findViewById(R.id.gv_my_apps);
    }

    static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) out.add(((ESAppBean) a.getItem(i)).getAppName());
        return out;
    }

    /** Taps the tile of the app with this name. */
    static void tap(GridView grid, String name) {
        int i = names(grid).indexOf(name);
        if (i < 0) throw new AssertionError(name + " not in " + names(grid));
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }
}
