package test.circle;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import test.circle.adapter.viewholder.ImageViewHolder;
import test.circle.adapter.viewholder.URLViewHolder;
import test.circle.adapter.viewholder.VideoViewHolder;

/** Job 8: a post's media open their viewers: images the pager, a link the web view, a video the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    static Object holder(MyMainCircleFragment f, String text) {
        int i = Circle.indexOf(f, text);
        return Circle.list(f).getRecyclerView().findViewHolderForAdapterPosition(i + 1);
    }

    @Test
    public void imagesLinkAndVideoOpenTheirViewers() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        ImageViewHolder images = (ImageViewHolder) holder(f, "校园里的春天");
        ((ViewGroup) images.multiImageView).getChildAt(1).performClick();
        assertEquals(BaseImagePagerLookActivity.class.getName(), App.nextStarted(f.getActivity()).getComponent().getClassName());

        ((URLViewHolder) holder(f, "推荐一个学习网站")).linkBody.performClick();
        assertEquals(ESAppWebViewActivity.class.getName(), App.nextStarted(f.getActivity()).getComponent().getClassName());

        ((VideoViewHolder) holder(f, "运动会精彩瞬间")).rlVideoLayout.performClick();
        assertEquals("cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity",
                App.nextStarted(f.getActivity()).getComponent().getClassName());
    }
}
