/*
 * Plain holder for one notice receiver, with four fields and a getter and setter for each that
 * check nothing, so callers fill it one field at a time.
 */
package cn.com.talrenor.fra_work.bean;

/**
 * One receiver of a notice, sent to the server as JSON (noticeUsers).
 */
public class NoticeReciverBean {
    /**
     * The int fields start at 0 and userName starts at null, so a receiver built without setters
     * carries those values.
     */
    private int noticeType;
    private int userId;
    private String userName;
    private int userType;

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
}
