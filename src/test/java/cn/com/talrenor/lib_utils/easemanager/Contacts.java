package cn.com.talrenor.lib_utils.easemanager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.R;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.litepal.ESPersonInfo;

import org.litepal.crud.DataSupport;

/** Test helper for the contacts part: sign-in (after signing out an earlier test's chat session), taps by text. */
final class Contacts {
    private Contacts() {
    }

    /** Signs in and waits for the company tables that sign-in fills. */
    static MainActivity signIn(String user) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            DemoHelper.getInstance().logout(false, null);
            App.waitUntil("the chat sign-out", () -> !EMClient.getInstance().isLoggedInBefore());
        }
        // screens an earlier sign-in started (the permission request) are not the next screen
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        MainActivity main = App.signIn(user);
        App.waitUntil("the company tables", () -> DataSupport.count(ESPersonInfo.class) > 0);
        return main;
    }

    /** 消息 tab → the title's contacts button → 通讯录. */
    static Activity contacts(MainActivity main) {
        main.findViewById(R.id.es_title_search).findViewById(R.id.iv_Button3).performClick();
        return App.follow(main);
    }

    /** 消息 tab → the title's "+" → one entry of its popup by its word (扫一扫, 发起群聊, 添加好友, 我的名片). */
    static void plus(MainActivity main, String entry) {
        main.findViewById(R.id.es_title_search).findViewById(R.id.iv_Button2).performClick();
        App.waitUntil("the \"+\" menu laid out", () -> popup().getHeight() > 0);
        App.click(popup(), entry);
    }

    /** Taps the row or button that shows the text: a list row as a click on its item, else its clickable view. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not clickable");
    }

    static void tap(Activity a, String text) {
        App.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> find(a.getWindow().getDecorView(), text) != null);
        tap(a.getWindow().getDecorView(), text);
    }

    /** The content of the popup shown last (a title's "+" or "more" menu). */
    static View popup() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** lilaoshi asks wanglaoshi to be friends: 通讯录 → 实验小学 → 教务处 → 语文组 → 王老师 → "more" → 添加好友. */
    static void requestFriendship() {
        Activity contacts = contacts(signIn("lilaoshi"));
        tap(contacts, "实验小学");
        Activity company = App.follow(contacts);
        tap(company, "教务处");
        tap(company, "语文组");
        tap(company, "王老师");
        Activity profile = App.follow(company);
        profileMenu(profile, "添加好友");
        App.waitUntil("the request sent", () -> profile.getString(R.string.send_successful).equals(App.lastToast()));
    }

    /** Makes lilaoshi and wanglaoshi friends (the request, then 新的朋友 → 同意) unless they are; wanglaoshi stays signed in. */
    static Activity befriend() {
        if (!signedInFriends("lilaoshi", "u1")) {
            requestFriendship();
            Activity contacts = contacts(signIn("wanglaoshi"));
            tap(contacts, "新的朋友");
            Activity requests = App.follow(contacts);
            tap(requests, "同意");
            App.waitUntil("the request agreed", () -> App.texts(requests).contains("已同意"));
            requests.finish();
            return contacts;
        }
        return contacts(signIn("wanglaoshi"));
    }

    private static boolean signedInFriends(String user, String friend) {
        signIn(user);
        return DemoHelper.getInstance().getContactList().containsKey(friend);
    }

    /** The OK button of the dialog shown last (the UI kit's alert or the app's ESAlertDialog). */
    static void confirmDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            App.click(d.getWindow().getDecorView(), "确定");
        }
    }

    /** The title's "more" button of a profile, then an entry of its menu (删除好友, 添加好友, 发送名片). */
    static void profileMenu(Activity profile, String entry) {
        profile.findViewById(R.id.es_title_detail).findViewById(R.id.iv_Button3).performClick();
        tap(popup(), entry);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
