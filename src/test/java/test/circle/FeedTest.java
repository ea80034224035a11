/*
 * Checks the circle tab's feed as rendered. Known seeded posts must each bind a distinct view
 * holder class. The follow filter must narrow rows to the followed poster and fill the header
 * strip. The title's filter drop-down must open again after a pick. A user whose zone is closed
 * sees an opening panel, then an empty feed. A post's feed index is offset by one from its adapter
 * position, because position 0 holds the header with the strip.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_circle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import test.circle.adapter.viewholder.ArticalViewHolder;
import test.circle.adapter.viewholder.ImageViewHolder;
import test.circle.adapter.viewholder.MusicViewHolder;
import test.circle.adapter.viewholder.OnlyTextViewHolder;
import test.circle.adapter.viewholder.URLViewHolder;
import test.circle.adapter.viewholder.VideoViewHolder;

/** The 圈子 tab's feed, its filters, the empty feed and opening the zone. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void feedShowsEachKindOfPostAndTheFollowFilter() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        RecyclerView rv = Circle.list(f).getRecyclerView();
        List<Class<?>> kinds = new ArrayList<>();
        // The six texts are seeded posts of different kinds; each index is checked to be found
        // before it is turned into an adapter position.
        for (String text : List.of("推荐一个学习网站", "运动会精彩瞬间", "分享一首孩子们爱唱的歌", "《新学期寄语》", "校园里的春天",
                "今天的数学公开课很成功，谢谢各位老师的支持！")) {
            int i = Circle.indexOf(f, text);
            assertTrue(text, i >= 0);
            // The adapter position is the feed index plus one, because position 0 is the header.
            kinds.add(rv.findViewHolderForAdapterPosition(i + 1).getClass());
        }
        // The order of the expected classes follows the order of the texts: link, video, music,
        // article, image, text only.
        assertEquals(List.of(URLViewHolder.class, VideoViewHolder.class, MusicViewHolder.class, ArticalViewHolder.class,
                ImageViewHolder.class, OnlyTextViewHolder.class), kinds);
        List<String> textRow = Circle.texts(Circle.row(f, Circle.indexOf(f, "今天的数学公开课很成功，谢谢各位老师的支持！")));
        assertTrue(textRow.containsAll(List.of("李老师", "转发", "张校长: 讲得很好！")));
        assertEquals(-1, Circle.indexOf(f, "下周校务会的提纲")); // 张校长's post for himself only

        Circle.filter(f, "关注"); // 王老师 follows 李老师
        // The item count minus the header gives the number of post rows, n, and each of them must
        // start with the followed teacher's name.
        int n = rv.getAdapter().getItemCount() - 1;
        for (int i = 0; i < n; i++) assertEquals("李老师", Circle.texts(Circle.row(f, i)).get(0));
        // n must be at least three so the loop above did not pass by checking nothing.
        assertTrue(n >= 3);
        // The list is scrolled back to the top so the header at position 0 is bound again before
        // its holder is read.
        Circle.list(f).getRecyclerView().scrollToPosition(0);
        Circle.frames();
        android.widget.ListAdapter strip = (android.widget.ListAdapter) ((android.widget.AdapterView<?>) rv
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.horizon_listview)).getAdapter();
        // The strip's adapter is asked directly and must hold one entry, the one followed user.
        assertEquals(1, strip.getCount());
        assertEquals("李老师", ((android.widget.TextView) strip.getView(0, null, rv).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theFilterDropDownOpensAgainAfterAPick() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        Circle.filter(f, "关注");
        ((cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView) f.getView().findViewById(R.id.title_circle))
                .getTvTitle().performClick();
        Circle.frames();
        // The newest popup window known to Robolectric must be showing after the title tap,
        // proving the drop-down reopens after a choice.
        assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().isShowing());
    }

    @Test
    public void emptyFeedAndOpeningTheZone() {
        MyMainCircleFragment f = Circle.open("zhaolaoshi"); // zone not open, follows nobody
        View open = f.getView().findViewById(R.id.rl_open_zone);
        assertEquals(View.VISIBLE, open.getVisibility());
        f.getView().findViewById(R.id.iv_button_tiyan).performClick();
        // The opening panel goes from visible to gone only after the try button's request
        // finishes, so this is waited for rather than asserted.
        App.waitUntil("the zone opened", () -> open.getVisibility() == View.GONE);
        // The server's user record for this account must now hold zoneOpen true.
        assertTrue(App.server().state.user(4).get("zoneOpen").getAsBoolean());

        Circle.filter(f, "关注");
        assertTrue(App.texts(f.getActivity()).contains("还没有动态哦"));
        // With no one followed, the feed shows its empty text while the strip's request ends in a
        // failure toast.
        App.waitUntil("the strip's refusal", () -> "获取关注人列表失败".equals(App.lastToast()));
    }
}
