/*
 * Callback contract through which circle item views report user actions: adding or removing a
 * favort, replying, tapping a head, forwarding and deleting a post.
 */
package test.circle.adapter.callback;

import test.circle.bean.CircleItem;
import test.circle.bean.CommentConfig;

public interface CircleViewControlListener  {

    void onAddFavort(int dynamicType,long zoneId,long dynamicId);

    void onDeleteFavort(int dynamicType,long zoneId,long dynamicId);

    void onCommentReply(CommentConfig commentConfig);

    void onHeadClickListener(long userId, long dynamicId);

    void onTranspondCircle(CircleItem circleItem);

    void onDeleteCircle(int dynamicType, long dynamicId);
}
