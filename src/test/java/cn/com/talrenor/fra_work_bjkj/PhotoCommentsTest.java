/*
 * One Robolectric test walks from an album's photo grid into the photo pager and on to its comment
 * screen. There it posts a comment, replies to it, posts and deletes a second one, and checks each
 * step in the server's photoComments table. It then backs out and checks that the pager's comment
 * count matches the count in the comment screen's title. The table is snapshotted first and
 * restored at the end.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.CommentPhotosActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.ImagePagerLookActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.PhotosListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo's comments: comment, reply, delete; the count goes back to the photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCommentsTest {

    @Test
    public void aPhotoIsCommentedRepliedToAndTheCountGoesBack() {
        Runnable restore = Media.keep("photoComments");
        server.State s = App.server().state;
        // Opens the album at tile 1 through PhotosTest; its first day shows two photos.
        PhotosListActivity photos = PhotosTest.photos();
        App.waitUntil("the photos", () -> PhotosTest.day(photos).getAdapter().getCount() == 2);
        Media.click(PhotosTest.day(photos), 0);
        ImagePagerLookActivity pager = App.follow(photos);
        App.click(pager, "写评论");
        CommentPhotosActivity comments = App.follow(pager);
        ListView list = (ListView) comments.findViewById(R.id.lv_comment);

        App.click(comments, "写评论");
        Media.send("真漂亮");
        // The title shows the comment count in brackets, so one comment gives 评论回复(1).
        App.waitUntil("the comment", () -> list.getAdapter().getCount() == 1 && App.texts(comments).contains("评论回复(1)"));
        JsonObject mine = s.find("photoComments", "content", "真漂亮");
        assertEquals(1, mine.get("userId").getAsInt());
        App.click(Media.menu(Media.comment(list, "真漂亮")), "回复");
        Media.send("同意");
        App.waitUntil("the reply", () -> s.find("photoComments", "content", "同意") != null);
        // A reply is stored with replyId set to the id of the comment it answers.
        assertEquals(mine.get("id"), s.find("photoComments", "content", "同意").get("replyId"));

        App.click(comments, "写评论");
        Media.send("再来一条");
        App.waitUntil("the second comment", () -> list.getAdapter().getCount() == 2);
        App.click(Media.menu(Media.comment(list, "再来一条")), "删除");
        App.waitUntil("the delete", () -> list.getAdapter().getCount() == 1);
        assertNull(s.find("photoComments", "content", "再来一条"));

        // The title is read before leaving, then the back key makes the screen set its result, and
        // returnResult delivers it to the pager.
        String title = App.texts(comments).stream().filter(t -> t.startsWith("评论回复(")).findFirst().get();
        comments.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ClassSpace.returnResult(comments, pager);
        assertEquals(title, "评论回复(" + ((TextView) pager.findViewById(R.id.tv_ping_num)).getText() + ")");
        restore.run();
    }
}
