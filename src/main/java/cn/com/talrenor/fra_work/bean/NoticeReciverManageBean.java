/*
 * Holds one selected receiver in five plain fields whose getters and setters check nothing.
 * Because it is Serializable and has no transient fields, Java serialization writes all five.
 */
package cn.com.talrenor.fra_work.bean;

import java.io.Serializable;

/**
 * One chosen receiver of a notice, kept in the receiver map passed between the selection screens.
 */
public class NoticeReciverManageBean implements Serializable {
    /**
     * These are the same four fields, with the same names and types, as NoticeReciverBean, so
     * values copy across one to one; only userface has no counterpart.
     */
    private int noticeType;
    private int userId;
    private String userName;
    private int userType;
    /**
     * userface stays null until setUserface is called, and no other member reads or derives it.
     */
    private String userface;

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }
}
