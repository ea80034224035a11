/*
 * Drives the class activity screens under Robolectric against the app's in-process server state.
 * It seeds comments, opens the activity list from the class-space home and opens the first
 * activity. It then checks the like toggle, posting a comment, replying to it and deleting it,
 * against both the views and the server tables. Each UI step waits with App.waitUntil for a
 * visible count or text before the table is asserted, because the screens load asynchronously.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityDetail;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityList;
import cn.com.talrenor.lib_utils.weight.PullToRefreshView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Class activities: the list, an activity's page, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void anActivityIsLikedCommentedAndRepliedTo() {
        // The test writes to these three tables; the Runnable that Media.keep returns is run as
        // the last step.
        Runnable restore = Media.keep("activities", "activityComments", "activityPraises");
        server.State s = App.server().state;
        for (int i = 0; i < 11; i++) { // 李老师's earlier comments on 读书节: more than a page
            JsonObject c = new JsonObject();
            c.addProperty("id", 900 + i);
            c.addProperty("activityId", 2);
            c.addProperty("userId", 2);
            c.addProperty("content", "好" + i);
            c.addProperty("type", 1);
            // Seeded rows get ids 900 to 910 and replyId 0, which marks them as top-level
            // comments, unlike the reply asserted below, whose replyId equals its parent's id.
            c.addProperty("replyId", 0);
            // createdTime rises with i, so the eleven rows have distinct, ordered times.
            c.addProperty("createdTime", 1730390400000L + i);
            s.table("activityComments").add(c);
        }
        BjkjMainActivity bjkj = Media.home();
        App.click(bjkj, "班级活动");
        ClazzActivityList list = App.follow(bjkj);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Three activities are expected, and row 0 is the one opened; the wait below expects its
        // title to be 读书节.
        App.waitUntil("the activities", () -> rows.getAdapter().getItemCount() == 3);
        Media.row(rows, 0).performClick();
        ClazzActivityDetail detail = App.follow(list);
        TextView likes = (TextView) detail.findViewById(R.id.tv_heart);
        TextView comments = (TextView) detail.findViewById(R.id.tv_ping);
        ListView commentList = (ListView) detail.findViewById(R.id.lv_comment);
        // The count label shows all 11 comments, but the list holds only 10 after the first load,
        // so the 11th needs the footer refresh below.
        App.waitUntil("the activity", () -> "读书节".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())
                && "11".equals(comments.getText().toString()) && commentList.getAdapter().getCount() == 10);
        // One opening of the page gives a view count of 1.
        assertEquals("1次浏览", ((TextView) detail.findViewById(R.id.tv_see_num)).getText().toString());

        // Calls the pull-to-refresh footer handler directly instead of a drag; it loads the next
        // page and brings the list to 11.
        detail.onFooterRefresh((PullToRefreshView) detail.findViewById(R.id.pull_to_refresh));
        App.waitUntil("more comments", () -> commentList.getAdapter().getCount() == 11);

        // The heart toggles. The first tap adds a row to activityPraises and the label reads 1;
        // the second tap removes the row and the label goes back to 0.
        detail.findViewById(R.id.iv_heart).performClick();
        App.waitUntil("the like", () -> "1".equals(likes.getText().toString()));
        assertEquals(1, s.table("activityPraises").size());
        detail.findViewById(R.id.iv_heart).performClick();
        App.waitUntil("the like taken back", () -> "0".equals(likes.getText().toString()));
        assertEquals(0, s.table("activityPraises").size());

        App.click(detail, "评论");
        Media.send("精彩");
        App.waitUntil("the comment", () -> "12".equals(comments.getText().toString()));
        JsonObject mine = s.find("activityComments", "content", "精彩");
        // The comment sent through Media.send is stored with userId 1.
        assertEquals(1, mine.get("userId").getAsInt());

        // The new comment heads the list; tapping it offers 回复 and (one's own) 删除.
        commentList.getAdapter().getView(0, null, commentList).findViewById(R.id.commonItem).performClick();
        // ClassSpace.popup returns the latest PopupWindow the app showed, here the menu for the
        // tapped comment.
        ClassSpace.popup().getContentView().findViewById(R.id.tv_reply).performClick();
        Media.send("谢谢");
        App.waitUntil("the reply", () -> s.find("activityComments", "content", "谢谢") != null);
        // A reply points at its parent through replyId, which holds the parent's id.
        assertEquals(mine.get("id"), s.find("activityComments", "content", "谢谢").get("replyId"));

        commentList.getAdapter().getView(0, null, commentList).findViewById(R.id.commonItem).performClick();
        ClassSpace.popup().getContentView().findViewById(R.id.tv_delete).performClick();
        // Deleting the parent takes the count from 12 back to 11, and the reply row is gone from
        // the table too, as asserted below.
        App.waitUntil("the delete", () -> "11".equals(comments.getText().toString()));
        assertEquals(null, s.find("activityComments", "content", "精彩"));
        assertEquals(null, s.find("activityComments", "content", "谢谢"));
        restore.run();
    }
}
