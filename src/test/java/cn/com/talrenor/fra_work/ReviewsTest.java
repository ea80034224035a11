/*
 * Robolectric tests of an app's review list and the add-review screen. openReviews opens an app's
 * detail by id, waits for its review counter and taps through to the list. row reads one field of
 * a laid-out RecyclerView row. tapStars sends a down/up pair at an x position on the StarBar.
 * publish finds the title-bar 发布 button. Results are checked on screen, in the toast and in the
 * server's appComments table.
 */
package cn.com.talrenor.fra_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterAddCommentActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterDetailActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterPingListActivity;
import cn.com.talrenor.lib_utils.weight.StarBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app's reviews, and adding one with stars and text. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    static AppCenterPingListActivity openReviews(MainActivity main, int appId) {
        AppCenterDetailActivity.start(main, appId);
        AppCenterDetailActivity detail = App.follow(main);
        // The label starts with 用户评论 ( only after the detail has loaded, whatever the count.
        App.waitUntil("the detail", () -> AppCentreTest.text(detail, R.id.tv_user_pinglun).startsWith("用户评论 ("));
        TestViews.click(detail.findViewById(R.id.rl_pinglun));
        return App.follow(detail);
    }

    static String row(RecyclerView list, int i, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // visible rows can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    static void tapStars(StarBar stars, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp and sit at the bar's vertical centre.
            MotionEvent e = MotionEvent.obtain(now, now, action, x, stars.getHeight() / 2f, 0);
            stars.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static TextView publish(AppCenterAddCommentActivity add) {
        return AppCentreTest.titleText(add.findViewById(R.id.es_title_add_comment), "发布");
    }

    @Test
    public void readReviewsAndAddOne() {
        MainActivity main = WorkTab.open("wanglaoshi");
        AppCenterPingListActivity reviews = openReviews(main, 2);
        RecyclerView list = (RecyclerView) reviews.findViewById(R.id.recycler_view);
        // App 2 starts with three reviews, newest first.
        App.waitUntil("the reviews", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("张校长", row(list, 0, R.id.tv_user));
        assertEquals("希望能加上按学期对比的功能。", row(list, 0, R.id.tv_ping_content));
        assertEquals("李老师", row(list, 1, R.id.tv_user));

        TestViews.click(reviews.findViewById(R.id.tv_button_ping));
        AppCenterAddCommentActivity add = App.follow(reviews);
        StarBar stars = (StarBar) add.findViewById(R.id.star_pingfen);
        float star = stars.getWidth() / 5f;
        // Each star is a fifth of the width, so 3.5 stars lands in the middle of the fourth; e.g.
        // width 500 gives star 100 and x 350, which lies inside 300–400.
        tapStars(stars, star * 3.5f); // the fourth star
        assertEquals(4f, stars.getStarMark(), 0f);
        ((EditText) add.findViewById(R.id.et_ping_content)).setText("成绩一目了然");
        publish(add).performClick();
        App.waitUntil("the review sent", add::isFinishing);
        // Success is checked on the system toast, because the add screen finishes.
        assertEquals("评价成功", App.lastToast());
        JsonObject saved = App.server().state.find("appComments", "content", "成绩一目了然");
        assertNotNull(saved);
        // The server stores the score as the star count, 4.0.
        assertEquals(4.0, saved.get("score").getAsDouble(), 0);

        new Instrumentation().callActivityOnPause(reviews);
        new Instrumentation().callActivityOnResume(reviews);
        // After pause and resume the list shows four reviews, the new one first, under the
        // signed-in 王老师.
        App.waitUntil("the new review listed", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("成绩一目了然", row(list, 0, R.id.tv_ping_content));
        assertEquals("王老师", row(list, 0, R.id.tv_user));
    }

    @Test
    public void emptyTextIsRefusedAndAnAppWithoutReviewsSaysSo() {
        MainActivity main = WorkTab.open("wanglaoshi");
        AppCenterPingListActivity reviews = openReviews(main, 6);
        // App 6 has no reviews, so the no_data view shows.
        App.waitUntil("the empty list", () -> reviews.findViewById(R.id.no_data).getVisibility() == android.view.View.VISIBLE);

        TestViews.click(reviews.findViewById(R.id.tv_button_ping));
        AppCenterAddCommentActivity add = App.follow(reviews);
        ((EditText) add.findViewById(R.id.et_ping_content)).setText("   ");
        publish(add).performClick();
        assertEquals("评价内容不能为空", add.infoStateLayout.getTextViewToast().getText().toString());
        assertTrue(!add.isFinishing());
        assertEquals(null, App.server().state.find("appComments", "appId", 6));
    }
}
