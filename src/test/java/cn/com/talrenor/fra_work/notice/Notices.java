package cn.com.talrenor.fra_work.notice;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.fragment.ESNoticeMainListFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the notice screens: the way in from the 工作 tab, tabs, lists and the stored notices. */
final class Notices {
    private Notices() {
    }

    /** The seeded notices again (the stand-in runs once per JVM; each test starts from the seed). */
    static void reseed() {
        server.State state = App.server().state;
        synchronized (state) {
            state.data.add("notices", server.State.seeded().data.get("notices"));
        }
    }

    /** Signs in, opens the 工作 tab and its 通知公告 tile. */
    static ESNoticeActivity open(String user) {
        // The chat stand-in keeps its session for the JVM; a new sign-in starts without one.
        if (com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore()) {
            com.hyphenate.chat.EMClient.getInstance().logout(true, null);
            App.waitUntil("the chat sign-out", () -> !com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore());
        }
        // Screens started earlier in the test (pickers, viewers) are not the ones to follow.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MainActivity main = App.signIn(user);
        App.tab(main, "工作");
        App.click(main.findViewById(R.id.gv_my_apps), "通知公告");
        ESNoticeActivity notices = App.follow(main);
        TabLayout noticeTabs = (TabLayout) notices.findViewById(R.id.tab_layout);
        App.waitUntil("the notice tabs", () -> noticeTabs.getTabCount() > 0);
        return notices;
    }

    static List<String> tabs(Activity a) {
        TabLayout t = (TabLayout) a.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) out.add(String.valueOf(t.getTabAt(i).getText()));
        return out;
    }

    /** Waits until the tab titles carry the server's totals (no "(0)" left unless meant) and returns them. */
    static List<String> tabsWhen(Activity a, String expected) {
        App.waitUntil("tabs " + expected, () -> tabs(a).toString().equals(expected));
        return tabs(a);
    }

    /** Taps a tab by the word it shows and returns its list fragment. */
    static ESNoticeMainListFragment list(FragmentActivity a, int tab) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        App.click(tabs, String.valueOf(tabs.getTabAt(tab).getText()));
        App.waitUntil("the page", () -> true);
        List<ESNoticeMainListFragment> lists = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ESNoticeMainListFragment) lists.add((ESNoticeMainListFragment) f);
        }
        return lists.get(tab);
    }

    static RecyclerView rows(ESNoticeMainListFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    /** Waits until the list shows n notices (plus its footer row) and lays them out. */
    static RecyclerView rowsWhen(ESNoticeMainListFragment f, int n) {
        RecyclerView rv = rows(f);
        App.waitUntil(n + " rows", () -> rv.getAdapter().getItemCount() == n + 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String title(RecyclerView rv, int row) {
        return ((android.widget.TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title))
                .getText().toString();
    }

    /** The texts of every row of a list. */
    static List<String> rowTexts(android.widget.AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(textsOf(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** Clicks the row of a list whose views show the text. */
    static void clickRow(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, list);
            if (textsOf(v).contains(text)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) v).getText()));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a notice row of a list tab and returns its detail screen once shown. */
    static cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity openRow(FragmentActivity host, RecyclerView rows, int row) {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity d = App.follow(host);
        android.widget.TextView title = (android.widget.TextView) d.findViewById(R.id.tv_detail_title);
        App.waitUntil("the detail", () -> title.getText().length() > 0);
        return d;
    }

    static JsonObject notice(String title) {
        for (JsonElement e : App.server().state.table("notices")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) return e.getAsJsonObject();
        }
        return null;
    }

    static int viewState(JsonObject notice, int userId) {
        for (JsonElement e : notice.getAsJsonArray("receivers")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsInt() == userId) return r.get("viewState").getAsInt();
        }
        return -1;
    }
}
