package test.circle;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.modulebus.ModuleBus;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

/** Test helper for the 圈子 tab: signs in, opens the tab and reaches the feed's rows. */
final class Circle {
    private Circle() {
    }

    /** Signs in as the user, selects the 圈子 tab and waits for the feed's first page. */
    static MyMainCircleFragment open(String user) {
        forgetScreensOfEarlierTests();
        MainActivity main = App.signIn(user);
        App.tab(main, "圈子");
        MyMainCircleFragment f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments()) {
            if (x instanceof MyMainCircleFragment) f = (MyMainCircleFragment) x;
        }
        MyMainCircleFragment feed = f;
        App.waitUntil("the feed", () -> !list(feed).getSwipeToRefresh().isRefreshing());
        frames();
        return feed;
    }

    static SuperRecyclerView list(MyMainCircleFragment f) {
        return (SuperRecyclerView) f.getView().findViewById(cn.com.talrenor.fra_circle.R.id.recyclerView);
    }

    /** The row of the feed's post at data index i (the header row is at 0), laid out on screen. */
    static View row(MyMainCircleFragment f, int i) {
        RecyclerView rv = list(f).getRecyclerView();
        rv.scrollToPosition(i + 1);
        frames();
        App.waitUntil("row " + i, () -> rv.findViewHolderForAdapterPosition(i + 1) != null);
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** The data index of the first feed row showing the text (-1 when none does). */
    static int indexOf(MyMainCircleFragment f, String text) {
        RecyclerView rv = list(f).getRecyclerView();
        int n = rv.getAdapter().getItemCount() - 1;
        for (int i = 0; i < n; i++) {
            rv.scrollToPosition(i + 1);
            frames();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i + 1);
            if (h != null && texts(h.itemView).contains(text)) return i;
        }
        return -1;
    }

    /** The shown texts inside a view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Picks a feed filter (全区, 全校, 关注, 与我相关) from the drop-down that the title opens. */
    static void filter(MyMainCircleFragment f, String entry) {
        ((cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView) f.getView().findViewById(
                cn.com.talrenor.fra_circle.R.id.title_circle)).getTvTitle().performClick();
        App.click(popup().findViewById(cn.com.talrenor.fra_circle.R.id.gv_type), entry);
        App.waitUntil("the filtered feed", () -> !list(f).getSwipeToRefresh().isRefreshing());
        frames();
    }

    /** The content of the popup shown last, laid out. */
    static View popup() {
        frames();
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A text post of a seeded user put straight into the stand-in's state (newest first in feeds). */
    static int seedPost(int userId, String text) {
        server.State s = App.server().state;
        synchronized (s) {
            com.google.gson.JsonObject d = new com.google.gson.JsonObject();
            int id = s.newId();
            d.addProperty("id", id);
            d.addProperty("userId", userId);
            d.addProperty("dynamicType", 1);
            d.addProperty("relay", 2);
            d.addProperty("state", 1);
            d.addProperty("createdTime", System.currentTimeMillis());
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            m.addProperty("text", text);
            d.add("message", m);
            s.table("dynamics").add(d);
            return id;
        }
    }

    /** The title's + and one of its entries (文本, 链接, 相册): the publish screen. */
    static cn.com.talrenor.fra_circle.activity.CirclePublishActivity publish(MyMainCircleFragment f, String entry) {
        f.getView().findViewById(cn.com.talrenor.lib_utils.R.id.iv_Button3).performClick();
        App.click(popup(), entry);
        return App.follow(f.getActivity());
    }

    /** Lets the main looper's clock run a little so that layout passes and scrolls happen. */
    static void frames() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Screens of earlier tests in this JVM stay registered on the app's ModuleBus; drop them. */
    static void forgetScreensOfEarlierTests() {
        try {
            Field f = ModuleBus.class.getDeclaredField("subscribers");
            f.setAccessible(true);
            ((List<?>) f.get(ModuleBus.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
