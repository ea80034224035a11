/*
 * Plain data holder for one comment or reply; CommentView.setCommentListData reads each entry to
 * build a reply line and to fill the click report. It has no logic and no checks, and every field
 * keeps its default (0, null) until a setter is called.
 */
package cn.com.talrenor.fra_work_bjkj.weight.comment;

/**
 * One comment or reply line of CommentView: type 0 a comment, 1 a reply to commentTwoMan.
 */
public class CommentBean {
    /**
     * CommentView builds the "甲回复乙" form only when this is 1 and commentTwoMan is non-empty; any
     * other case gives "甲：text".
     */
    private int type;
    private String commentMan;
    private String commentManHead;
    private String commentManId;
    /**
     * The name and id of the person being replied to; only the reply form shows the name.
     */
    private String commentTwoMan;
    private String commentTwoManId;
    private String commentContent;
    /**
     * Kept as text here, while CommentView.setContent takes the comment's own id as an int; a
     * reply click passes this text to the listener unchanged.
     */
    private String pingLunId;
    /**
     * The id of the comment this reply belongs to, passed to the listener unchanged.
     */
    private int replySourceId;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentMan() {
        return commentMan;
    }

    public void setCommentMan(String commentMan) {
        this.commentMan = commentMan;
    }

    public String getCommentManHead() {
        return commentManHead;
    }

    public void setCommentManHead(String commentManHead) {
        this.commentManHead = commentManHead;
    }

    public String getCommentManId() {
        return commentManId;
    }

    public void setCommentManId(String commentManId) {
        this.commentManId = commentManId;
    }

    public String getCommentTwoMan() {
        return commentTwoMan;
    }

    public void setCommentTwoMan(String commentTwoMan) {
        this.commentTwoMan = commentTwoMan;
    }

    public String getCommentTwoManId() {
        return commentTwoManId;
    }

    public void setCommentTwoManId(String commentTwoManId) {
        this.commentTwoManId = commentTwoManId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getPingLunId() {
        return pingLunId;
    }

    public void setPingLunId(String pingLunId) {
        this.pingLunId = pingLunId;
    }

    public int getReplySourceId() {
        return replySourceId;
    }

    public void setReplySourceId(int replySourceId) {
        this.replySourceId = replySourceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
