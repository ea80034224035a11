package test.circle.bean;

/**
 * What the comment box is for: a new comment on a feed item (PUBLIC) or a reply to a comment (REPLY).
 */
public class CommentConfig {
    /** Position of the feed item in the adapter. */
    public int circlePosition;
    /** Position of the comment inside the item's comment list (reply only). */
    public int commentPosition;
    public Type commentType;
    /** Author of the comment being replied to (reply only). */
    public User replyUser;
    public long dynamicId;
    public long zoneId;
    public long commentId;

    public long getDynamicId() {
        return dynamicId;
    }

    public long getZoneId() {
        return zoneId;
    }

    public enum Type {
        PUBLIC, REPLY
    }
}
