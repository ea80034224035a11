/*
 * Drives a post's detail screen end to end: each test seeds or picks a post, opens the feed as a
 * teacher, enters the detail through the shared detail helper and then acts there. The effects are
 * checked both on screen and in the fake server's tables. Likes, comments and forwards made in the
 * detail are expected to show back in the feed or person page it came from. Comments must still
 * work after the last one is deleted. A tap on forwarded text must not close the detail. A report
 * is refused until both a reason and a text are given.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.InformPushActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicDetailActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A post's detail (like, the feed follows; comment, delete, comment again) and reporting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailTest {

    /**
     * Taps the feed row whose text matches, takes the activity it starts, and waits until any text
     * in that activity's window equals the post text before handing it back. Callers can therefore
     * read detail views at once, but the post must already be in the feed, or the row lookup fails
     * before anything starts.
     */
    static DynamicDetailActivity detail(MyMainCircleFragment f, String text) {
        Circle.row(f, Circle.indexOf(f, text)).performClick();
        DynamicDetailActivity d = App.follow(f.getActivity());
        App.waitUntil("the detail", () -> Circle.texts(d.getWindow().getDecorView()).contains(text));
        return d;
    }

    @Test
    public void detailShowsThePostAndALikeReachesTheFeed() {
        // The seeded post's id is kept so the server's like table can be checked for that post and
        // user 1 rather than for any like.
        int post = Circle.seedPost(3, "校园开放日安排");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        DynamicDetailActivity d = detail(f, "校园开放日安排");
        App.click(d, "点赞");
        App.waitUntil("the like stored", () -> InteractTest.stored("dynamicPraises", post, 1));
        // The counter is read as text, so it must become exactly "1"; a like stored twice or a
        // stale count would keep this wait running.
        App.waitUntil("the count", () -> "1".equals(((android.widget.TextView) d.findViewById(R.id.tv_zan_num)).getText().toString()));
        Circle.frames();
        // The feed row is looked up again by its text after drawing frames, so this proves the
        // like made in the detail also reached the feed's own row for that post.
        assertTrue(Circle.texts(Circle.row(f, Circle.indexOf(f, "校园开放日安排"))).contains("王老师"));

        // The detail's forward opens the same kind of popup as the feed's, with its own forward
        // button, so the second click targets the popup view and not the activity.
        App.click(d, "转发");
        android.view.View pop = Circle.popup();
        ((EditText) pop.findViewById(R.id.ed_content)).setText("欢迎家长参加");
        App.click(pop, "转发");
        App.waitUntil("forwarded", () -> "转发成功".equals(App.lastToast()));
        // Index 0 means the new forward leads the feed, which only happens once the feed has been
        // reloaded behind the still-open detail.
        App.waitUntil("the feed refreshed", () -> Circle.indexOf(f, "欢迎家长参加") == 0);
    }

    @Test
    public void aLikeOnAPersonPageAfterTheFeedWasFilteredShows() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        // Opening and closing one detail first, then filtering, sets up the path where a later
        // like must still reach a list other than the feed.
        detail(f, "今天的数学公开课很成功，谢谢各位老师的支持！").finish(); // the feed's 6th post
        Circle.filter(f, "关注"); // 李老师's 3 posts
        Circle.row(f, 0).findViewById(R.id.iv_head_img).performClick();
        DynamicListActivity page = App.follow(f.getActivity());
        RecyclerView posts = ((SuperRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
        // Four items are waited for while the person has three posts, so the page's list carries
        // one extra item ahead of the posts, and position 1 is the first post.
        App.waitUntil("the posts", () -> posts.getAdapter().getItemCount() == 4);
        Circle.frames();
        posts.findViewHolderForAdapterPosition(1).itemView.performClick();
        DynamicDetailActivity d = App.follow(page);
        App.waitUntil("the detail", () -> App.texts(d).contains("推荐一个学习网站"));
        App.click(d, "点赞");
        // The person page's own row at position 1 must pick up the liker's name once the detail's
        // like is made, with no reload step in the test.
        App.waitUntil("the like on the page", () -> Circle.texts(posts.findViewHolderForAdapterPosition(1).itemView).contains("王老师"));
    }

    @Test
    public void aCommentAfterTheLastOneWasDeletedShows() {
        int post = Circle.seedPost(2, "下周升旗仪式");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        DynamicDetailActivity d = detail(f, "下周升旗仪式");
        // The comment list is captured once so the later click on the commenter's name is scoped
        // to the comments and not to other places the name appears.
        android.view.View comments = d.findViewById(R.id.ll_all_comment_list);
        App.click(d, "评论");
        InteractTest.send((ESChatInputMenu) Circle.popup().findViewById(R.id.input_menu), "第一条评论");
        App.waitUntil("the comment", () -> App.texts(d).contains("第一条评论"));
        App.click(comments, "王老师");
        App.click(Circle.popup(), "删除");
        App.waitUntil("deleted", () -> App.texts(d).contains("删除评论成功"));
        // Both the server row and the on-screen text must be gone; either one alone left over
        // fails the test before the second comment is tried.
        assertFalse(InteractTest.stored("dynamicComments", post, 1) || App.texts(d).contains("第一条评论"));
        App.click(d, "评论");
        InteractTest.send((ESChatInputMenu) Circle.popup().findViewById(R.id.input_menu), "第二条评论");
        // The second comment has to appear in a list that had just been emptied, the case this
        // test exists for.
        App.waitUntil("the second comment", () -> App.texts(d).contains("第二条评论"));
    }

    @Test
    public void twoCommentsInTheDetailCountTwo() {
        Circle.seedPost(3, "运动会报名开始");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        DynamicDetailActivity d = detail(f, "运动会报名开始");
        // Each pass reopens the input with 评论 and waits for its comment before the next, so the
        // two sends never overlap and the count reflects two finished comments.
        for (String comment : new String[]{"我报跳远", "我报接力"}) {
            App.click(d, "评论");
            InteractTest.send((ESChatInputMenu) Circle.popup().findViewById(R.id.input_menu), comment);
            App.waitUntil("the comment " + comment, () -> App.texts(d).contains(comment));
        }
        // The count is compared as shown text: after two comments the label must read "2".
        assertEquals("2", ((android.widget.TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void tappingTheForwardedTextOfAnImagePostInItsDetail() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        App.click(Circle.row(f, Circle.indexOf(f, "校园里的春天")), "转发");
        android.view.View pop = Circle.popup();
        ((EditText) pop.findViewById(R.id.ed_content)).setText("春天的照片");
        App.click(pop, "转发");
        // The forward is made from the feed row of an image post, so the detail opened next is for
        // the forward, whose forwarded line sits inside the images layout.
        App.waitUntil("the forward in the feed", () -> Circle.indexOf(f, "春天的照片") == 0);
        DynamicDetailActivity d = detail(f, "春天的照片");
        android.widget.TextView line = (android.widget.TextView) d.findViewById(cn.com.talrenor.lib_utils.R.id.es_images_layout)
                .findViewById(cn.com.talrenor.lib_utils.R.id.tv_transpond_content);
        // The line ends with the full-width colon and the original text, and must be laid out and
        // shown before its layout can be measured.
        App.waitUntil("the forwarded line", () -> line.isShown() && line.getText().toString().endsWith("：校园里的春天"));
        Circle.frames();
        android.text.Layout l = line.getLayout();
        int last = line.getText().length() - 1; // in the forwarded post's text
        // x is the midpoint between the left edges of the last character and the position after
        // it, shifted by the view's left padding, so the tap lands inside that character.
        float x = line.getTotalPaddingLeft() + (l.getPrimaryHorizontal(last) + l.getPrimaryHorizontal(last + 1)) / 2;
        // y is one pixel above the baseline of the line holding that character, plus top padding,
        // so the point falls within the glyph row and not below it.
        float y = line.getTotalPaddingTop() + l.getLineBaseline(l.getLineForOffset(last)) - 1;
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN and UP carry the same time and the same point, forming a single tap sent straight
        // to the text view.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            line.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        }
        Circle.frames();
        // Passing means the tap on the forwarded text did not finish the detail activity.
        assertFalse(d.isFinishing());
    }

    @Test
    public void reportAPostFromItsDetail() {
        int post = Circle.seedPost(2, "转发抽奖活动");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        DynamicDetailActivity d = detail(f, "转发抽奖活动");
        d.findViewById(cn.com.talrenor.lib_utils.R.id.iv_Button3).performClick(); // ⋯
        Circle.frames();
        App.click(d, "举报");
        InformPushActivity inform = App.follow(d);
        App.click(inform, "提交"); // no reason, no text: nothing is sent
        App.click((ListView) inform.findViewById(R.id.listview), "广告垃圾信息");
        App.click(inform, "提交"); // a reason but no text
        ((EditText) inform.findViewById(R.id.ed_input)).setText("诱导转发");
        // Four characters typed give the counter "4/200", so the counter counts characters against
        // a limit of 200.
        assertTrue(App.texts(inform).contains("4/200"));
        App.click(inform, "提交");
        App.waitUntil("the report", () -> "举报已提交".equals(App.lastToast()));
        assertTrue(inform.isFinishing());
        synchronized (App.server().state) {
            // Exactly one report row proves that neither of the two earlier submits, with no
            // reason or with no text, reached the server.
            assertEquals(1, App.server().state.table("reports").size());
            // The server state is read under its own lock, as every read of its tables in these
            // tests is.
            com.google.gson.JsonObject r = App.server().state.table("reports").get(0).getAsJsonObject();
            assertEquals(post, r.get("targetId").getAsInt());
            assertEquals(3, r.get("coverType").getAsInt());
            assertEquals("诱导转发", r.get("content").getAsString());
        }
    }
}
