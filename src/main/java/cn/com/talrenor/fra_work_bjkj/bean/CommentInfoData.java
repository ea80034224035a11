/*
 * Holds one comment: the commenter's face, content, name, ids and type, plus a list of CommentBean
 * replies. The reply list is created once and never replaced. setCommentBeanList copies entries
 * into it, and getCommentBeanList hands out that same list, so CommentAdapter passes the live list
 * on to CommentView. Setters return this for chaining.
 */
package cn.com.talrenor.fra_work_bjkj.bean;

import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentInfoData {
    /**
     * Final in practice: no code assigns this field again, so getCommentBeanList never returns
     * null.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private String userFace;// 评论人的头像
    private String content;// 评论人的内容
    /**
     * The int fields default to 0 until set.
     */
    private int id;
    private int userId;
    private int userType;
    private String name;

    @Override
    public String toString() {
        // The reply list is printed through its own toString, so each CommentBean appears as its
        // toString gives it.
        return "CommentInfoData{" +
                "commentBeanList=" + commentBeanList +
                ", userFace='" + userFace + '\'' +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", userId=" + userId +
                ", userType=" + userType +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * The live list is returned, not a copy, so adding to it or clearing it changes this object.
     */
    public List<CommentBean> getCommentBeanList() {
        return commentBeanList;
    }

    public CommentInfoData setCommentBeanList(List<CommentBean> commentBeanList) {
        // The entries are copied rather than the argument being kept. If the list from
        // getCommentBeanList is passed back in, it is kept as it is. A
        // null argument throws after the clear.
        if (commentBeanList == this.commentBeanList) {
            return this;
        }
        this.commentBeanList.clear();
        this.commentBeanList.addAll(commentBeanList);
        return this;
    }

    public String getName() {
        return name;
    }

    public CommentInfoData setName(String name) {
        this.name = name;
        return this;
    }

    public String getUserFace() {
        return userFace;
    }

    public CommentInfoData setUserFace(String userFace) {
        this.userFace = userFace;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CommentInfoData setContent(String content) {
        this.content = content;
        return this;
    }

    public int getId() {
        return id;
    }

    public CommentInfoData setId(int id) {
        this.id = id;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public CommentInfoData setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public CommentInfoData setUserType(int userType) {
        this.userType = userType;
        return this;
    }
}
