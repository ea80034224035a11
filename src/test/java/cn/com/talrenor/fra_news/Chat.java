package cn.com.talrenor.fra_news;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: messages from other chat users (signed in to the chat stand-in in turn), and the 消息 tab. */
public final class Chat {
    private Chat() {
    }

    private static void await(java.util.function.Consumer<EMCallBack> call) {
        CountDownLatch done = new CountDownLatch(1);
        call.accept(new EMCallBack() {
            public void onSuccess() { done.countDown(); }
            public void onError(int code, String error) { done.countDown(); }
            public void onProgress(int progress, String status) { }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a chat action signed in (to the chat stand-in) as this user. */
    static void as(String user, Runnable action) {
        await(cb -> EMClient.getInstance().logout(false, cb));
        await(cb -> EMClient.getInstance().login(user, "pw", cb));
        action.run();
        await(cb -> EMClient.getInstance().logout(false, cb));
    }

    /** Signs the chat client out, then in as the sender, sends the text (with attributes: name, value...), signs out. */
    public static EMMessage send(String from, String to, boolean group, String text, Object... attrs) {
        await(cb -> EMClient.getInstance().logout(false, cb));
        await(cb -> EMClient.getInstance().login(from, "pw", cb));
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        if (group) m.setChatType(EMMessage.ChatType.GroupChat);
        for (int i = 0; i < attrs.length; i += 2) {
            if (attrs[i + 1] instanceof Boolean) m.setAttribute((String) attrs[i], (Boolean) attrs[i + 1]);
            else m.setAttribute((String) attrs[i], (String) attrs[i + 1]);
        }
        EMClient.getInstance().chatManager().sendMessage(m);
        await(cb -> EMClient.getInstance().logout(false, cb));
        try {
            Thread.sleep(5); // distinct message times
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return m;
    }

    /** Each test's app starts the chat stand-in empty: the messages are sent, then 王老师 (u1) signs in. */
    static MainActivity signInAfter(Runnable messages) {
        messages.run();
        return App.signIn("wanglaoshi");
    }

    static MainNewsFragment newsTab(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainNewsFragment) return (MainNewsFragment) f;
        }
        throw new AssertionError("no 消息 tab");
    }

    /** Long-presses a row of a list and picks a context-menu entry by its title. */
    static void contextMenu(ListView list, int position, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.showContextMenuForChild(row);
        App.waitUntil("the menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ListView items = ((android.app.AlertDialog) d).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The first shown view with this text (e.g. a button), else fails. */
    static View viewWithText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + App.texts(a));
        return v;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps a row of a list, laid out as on screen. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The user leaves a screen for another and comes back to it. */
    static void leaveAndReturn(Activity a) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, a, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "return"));
        App.waitUntil("idle", () -> true);
    }
}
