/*
 * Taps media inside feed rows and checks which activity each tap starts by the class name of the
 * next started intent. A music row is played to the end and then played again. The holder helper
 * turns a post's feed index into its adapter position, offset by one for the header.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import test.circle.adapter.viewholder.ImageViewHolder;
import test.circle.adapter.viewholder.MusicViewHolder;
import test.circle.adapter.viewholder.URLViewHolder;
import test.circle.adapter.viewholder.VideoViewHolder;

/** A post's media open their viewers: images the pager, a link the web view, a video the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Looks up the post by text and returns its bound view holder at feed index plus one; callers
     * cast it to the holder class they expect.
     */
    static Object holder(MyMainCircleFragment f, String text) {
        int i = Circle.indexOf(f, text);
        return Circle.list(f).getRecyclerView().findViewHolderForAdapterPosition(i + 1);
    }

    @Test
    public void imagesLinkAndVideoOpenTheirViewers() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        ImageViewHolder images = (ImageViewHolder) holder(f, "校园里的春天");
        // The second image in the grid is tapped, so the pager is expected to open from an image
        // other than the first.
        images.multiImageView.getChildAt(1).performClick();
        // Each check reads the next started intent from the feed's activity, so the three taps are
        // checked one after another in order.
        assertEquals(BaseImagePagerLookActivity.class.getName(), App.nextStarted(f.getActivity()).getComponent().getClassName());

        ((URLViewHolder) holder(f, "推荐一个学习网站")).linkBody.performClick();
        assertEquals(ESAppWebViewActivity.class.getName(), App.nextStarted(f.getActivity()).getComponent().getClassName());

        ((VideoViewHolder) holder(f, "运动会精彩瞬间")).rlVideoLayout.performClick();
        // The player is compared by class name as a string, not by class reference.
        assertEquals("cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity",
                App.nextStarted(f.getActivity()).getComponent().getClassName());
    }

    @Test
    public void aSongPlayedToItsEndPlaysAgain() {
        // Any media source reports a 2000 ms duration and no preparation delay, so the song can be
        // played through within a few frames.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        cn.com.talrenor.lib_utils.weight.musicplayer.ESMusicPlayerView player = ((MusicViewHolder) holder(f, "分享一首孩子们爱唱的歌")).musicPlayerView;
        player.findViewById(cn.com.talrenor.lib_utils.R.id.iv_play_init_mediaplay).performClick();
        Circle.frames();
        assertTrue(player.getMediaPlayer().isPlaying());
        for (int i = 0; i < 6; i++) Circle.frames(); // the 2 s song ends
        // Play must stop on its own once the 2 s duration has passed.
        App.waitUntil("the song's end", () -> !player.getMediaPlayer().isPlaying());
        player.findViewById(cn.com.talrenor.lib_utils.R.id.iv_play_control_button).performClick();
        // After the end, the control button must start playback again rather than stay stopped.
        assertTrue(player.getMediaPlayer().isPlaying());
    }
}
