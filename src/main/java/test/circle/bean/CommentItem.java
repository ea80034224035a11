/*
 * Serializable model of one comment on a circle post. It holds the ids of the comment, zone and
 * dynamic it belongs to, the author, the text, and the user being replied to. Setters return this
 * for chaining.
 */
package test.circle.bean;

import java.io.Serializable;

public class CommentItem implements Serializable {

    private long commentId;
    private long zoneId;
    private long dynamicId;
    private User user;
    private String content;
    private User toReplyUser;

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public CommentItem setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentItem setCommentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public long getZoneId() {
        return zoneId;
    }

    public CommentItem setZoneId(long zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public CommentItem setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
        return this;
    }

    public User getUser() {
        return user;
    }

    public CommentItem setUser(User user) {
        this.user = user;
        return this;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }

    public CommentItem setToReplyUser(User toReplyUser) {
        this.toReplyUser = toReplyUser;
        return this;
    }

    /**
     * commentId and content are omitted, so two comments on one post by the same users print
     * alike.
     */
    @Override
    public String toString() {
        return "CommentItem{" +
                "zoneId=" + zoneId +
                ", dynamicId=" + dynamicId +
                ", user=" + user +
                ", toReplyUser=" + toReplyUser +
                '}';
    }
}
