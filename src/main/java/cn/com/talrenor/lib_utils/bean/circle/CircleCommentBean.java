/*
 * Carries one entry in a circle post's comment area: a commenter, an optional second person,
 * comment text, a liker id, avatar fields, a type code and a comment id. Time is stored as a raw
 * long but read back as a formatted string, so its setter and getter deal in different types.
 */
package cn.com.talrenor.lib_utils.bean.circle;

import cn.com.talrenor.lib_utils.utils.ESDateUtil;

public class CircleCommentBean {

    public static final int ONLY_COMMENT = 0;
    public static final int HAVE_TWO_PERSON = 1;
    public static final int IS_LIKE = 2;

    private long time;
    private String name;
    private String likePersonId;
    /**
     * Starts at -1, which equals none of ONLY_COMMENT, HAVE_TWO_PERSON or IS_LIKE, so a bean whose
     * type was never set falls outside all three cases.
     */
    private int type=-1;
    private String commentMan;
    private String commentTwoMan;
    private String commentContent;
    private String commentManId;
    private String commentTwoManId;
    private String likePersonHead;
    private String commentManHead;
    /**
     * Defaults to the string "-1" rather than null, so getPingLunId() returns a non-null value on
     * a fresh bean; code testing for an unset id has to compare with "-1".
     */
    private String pingLunId = "-1";

    /**
     * Leaves every field at its default: type -1, pingLunId "-1", time 0 and the other strings
     * null.
     */
    public CircleCommentBean() {
    }

    /**
     * Fills only name and likePersonId; type stays -1 and all comment fields stay null.
     */
    public CircleCommentBean(String name, String likePersonId) {
        this.name = name;
        this.likePersonId = likePersonId;
    }

    public String getPingLunId() {
        return pingLunId;
    }

    public void setPingLunId(String pingLunId) {
        this.pingLunId = pingLunId;
    }

    public String getLikePersonHead() {
        return likePersonHead;
    }

    public void setLikePersonHead(String likePersonHead) {
        this.likePersonHead = likePersonHead;
    }

    public String getCommentManHead() {
        return commentManHead;
    }

    public void setCommentManHead(String commentManHead) {
        this.commentManHead = commentManHead;
    }

    @Override
    public String toString() {
        // Prints time as the stored long, not as the formatted string that getTime() returns.
        return "CircleCommentBean{" +
                "time=" + time +
                ", name='" + name + '\'' +
                ", likePersonId='" + likePersonId + '\'' +
                ", type=" + type +
                ", commentMan='" + commentMan + '\'' +
                ", commentTwoMan='" + commentTwoMan + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", commentManId='" + commentManId + '\'' +
                ", commentTwoManId='" + commentTwoManId + '\'' +
                ", likePersonHead='" + likePersonHead + '\'' +
                ", commentManHead='" + commentManHead + '\'' +
                ", pingLunId='" + pingLunId + '\'' +
                '}';
    }

    /**
     * Formats the stored long through ESDateUtil.getStandardDate on every call, so the text
     * depends on that helper; a bean whose time was never set passes 0 to it.
     */
    public String getTime() {
        return ESDateUtil.getStandardDate(time);
    }

    /**
     * Stores the value unchanged; formatting happens only when getTime() is read.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLikePersonId() {
        return likePersonId;
    }

    public void setLikePersonId(String likePersonId) {
        this.likePersonId = likePersonId;
    }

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

    public String getCommentTwoMan() {
        return commentTwoMan;
    }

    public void setCommentTwoMan(String commentTwoMan) {
        this.commentTwoMan = commentTwoMan;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentManId() {
        return commentManId;
    }

    public void setCommentManId(String commentManId) {
        this.commentManId = commentManId;
    }

    public String getCommentTwoManId() {
        return commentTwoManId;
    }

    public void setCommentTwoManId(String commentTwoManId) {
        this.commentTwoManId = commentTwoManId;
    }

}
