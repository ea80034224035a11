/*
 * Opens the message centre through the remind row that an admin message creates, then checks its
 * two pages of items against the server's messages table. openCentre() gives each test a fresh
 * sign-in and centre. page() finds a page's RecyclerView, and tapItem() taps a row on a page that
 * no on-screen text can reach. The main test loads a second page by pull-to-refresh. It then taps
 * items with handles 3, 1 and 2, checking the toast or the started intent, and checks that the
 * server marks each item read. The second test adds a to-do whose address names no model and
 * expects it to be listed.
 */
package cn.com.talrenor.fra_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.activity.ESMessageRemindActivity;
import cn.com.talrenor.lib_utils.fragments.ESMessageRemindFragment;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The message centre: reminders and to-dos a page at a time; a tap marks read and opens what the item names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MessageCentreTest {

    /**
     * Any admin message yields the remind row, and tapping it opens ESMessageRemindActivity.
     */
    static ESMessageRemindActivity openCentre() {
        MainActivity main = Chat.signInAfter(() -> Chat.send("admin", "u1", false, "您有新的待办"));
        EaseConversationList list = (EaseConversationList) main.findViewById(R.id.list_conversation);
        App.waitUntil("the remind row", () -> list.getCount() == 1);
        Chat.tapRow(list, 0);
        return App.follow(main);
    }

    static RecyclerView page(ESMessageRemindActivity centre, int index) {
        // Collects the remind fragments in fragment-manager order. Index 0 is then the reminders
        // page and index 1 the to-dos page.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof ESMessageRemindFragment) pages.add(f);
        }
        // getView is null for a page whose view has not been created, which would fail here.
        return (RecyclerView) pages.get(index).getView().findViewById(R.id.recycler_view);
    }

    /** Taps the content of the row that shows this text (on the to-do page beside the shown one, which no word can reach). */
    static void tapItem(RecyclerView rv, String text) {
        // Only rows currently attached are searched, so the row must be laid out on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                row.findViewById(R.id.ll_base_content).performClick();
                return;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    private static void collect(View v, List<String> out) {
        // Gathers texts depth-first, from the row itself and from every view nested in it.
        if (v instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) v).getText()));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    static JsonObject message(int id) {
        // Looks up a row of the messages table by its id field, returning the live object.
        return App.server().state.find("messages", "id", id);
    }

    @Test
    public void remindersAndToDos() {
        ESMessageRemindActivity centre = openCentre();
        assertTrue(App.texts(centre).toString(), App.texts(centre).containsAll(List.of("消息中心", "消息提醒", "待办提醒")));
        RecyclerView reminders = page(centre, 0);
        // The first load brings 20 reminders.
        App.waitUntil("the first page", () -> reminders.getAdapter().getItemCount() == 20);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) centre.findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh(); // the user pulls
        // Two more reminders arrive, for 22 in all.
        App.waitUntil("the older page", () -> reminders.getAdapter().getItemCount() == 22);
        // Position 21 is the last row, where the expected text must appear once it is bound.
        reminders.scrollToPosition(21);
        App.waitUntil("the newest row", () -> App.texts(centre).contains("期中成绩已发布"));

        App.click(centre, "期中成绩已发布"); // handle 3: the url's text as a toast
        assertEquals("请在电脑端查看成绩", App.lastToast());
        // Tapping marks the item read, so its viewState on the server turns to 1.
        App.waitUntil("read on the server", () -> message(9022).get("viewState").getAsInt() == 1);

        App.click(centre, "运动会通知"); // handle 1, a direct address
        Intent web = App.nextStarted(centre);
        // A handle-1 item opens its address in ESAppWebViewActivity.
        assertTrue(web.toString(), web.getComponent().getClassName().endsWith("ESAppWebViewActivity"));

        RecyclerView toDos = page(centre, 1);
        App.waitUntil("the to-dos", () -> toDos.getAdapter().getItemCount() == 2);
        View badge = ((android.support.design.widget.TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(1)
                .getCustomView().findViewById(R.id.unread_msg_number);
        // The to-dos tab's custom view shows its unread badge while unread to-dos remain.
        assertEquals(View.VISIBLE, badge.getVisibility());
        tapItem(toDos, "张校长发布的公告等待您审核"); // handle 2, a notice someone else wrote
        Intent notice = App.nextStarted(centre);
        assertEquals("cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity", notice.getComponent().getClassName());
        // The intent carries the notice id and detailtype 1, as checked here.
        assertEquals(1, notice.getIntExtra("noticeId", 0));
        assertEquals(1, notice.getIntExtra("detailtype", -1));
        App.waitUntil("the to-do read", () -> message(9101).get("viewState").getAsInt() == 1);
    }

    @Test
    public void aToDoWhoseAddressNamesNoModelIsListed() {
        // deepCopy keeps every other field of the item while the id and content change. The
        // mobileUrl is given handle 1 with urlType 2.
        JsonObject link = message(9102).deepCopy();
        link.addProperty("id", 9103);
        link.addProperty("content", "请查看校历");
        link.addProperty("mobileUrl", "{\"handle\": 1, \"urlType\": 2, \"url\": \"http://www.platform.example/calendar.html\"}");
        // The added row is removed in finally, so the other tests still see two to-dos.
        App.server().state.table("messages").add(link);
        try {
            RecyclerView toDos = page(openCentre(), 1);
            // A count of 3 shows that the new to-do is listed rather than dropped.
            App.waitUntil("the to-dos", () -> toDos.getAdapter().getItemCount() == 3);
        } finally {
            App.server().state.table("messages").remove(link);
        }
    }
}
