package com.hyphenate.easeui.domain;

/**
 * A pinned conversation: the conversation id (or "diy_huanxin_id" for the message-remind entry)
 * and the time it was pinned.
 */
public class TopUser {

    private String userName;
    private long time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "TopUser{" +
                "userName='" + userName + '\'' +
                ", time=" + time +
                '}';
    }
}
