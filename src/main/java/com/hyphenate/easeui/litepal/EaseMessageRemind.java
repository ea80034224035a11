/*
 * Stored record of one notification entry: title, content, time, unread count, flags for shown,
 * read and to-do clicked, and the owning easemob id and user id. Each setter returns this, so a
 * record can be filled in one chained expression and then saved through LitePal's DataSupport.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 通知的的消息记录
 */
public class EaseMessageRemind extends DataSupport {
    /**
     * All three flags default to false, so a new record starts not shown, unread and not clicked.
     */
    private boolean isShowMessage;
    private boolean isClickWaitDo; //是否点击了待办
    private boolean isRead;
    /**
     * 讯息内容的标题
     */
    private String title;
    /**
     * 未读的数量
     */
    private int unreadLabel;
    /**
     * 信息的内容
     */
    private String messageContent;
    /**
     * 时间撮
     */
    private long time;
    private String huanxinId;//环信id
    /**
     * A long that defaults to 0 when not set.
     */
    private long userId; // 显示哪个人的信息


    /**
     * Omits isClickWaitDo and userId, so two records differing only there print alike.
     */
    @Override
    public String toString() {
        return "EaseMessageRemind{" +
                "isShowMessage=" + isShowMessage +
                ", isRead=" + isRead +
                ", title='" + title + '\'' +
                ", unreadLabel=" + unreadLabel +
                ", messageContent='" + messageContent + '\'' +
                ", time=" + time +
                ", huanxinId='" + huanxinId + '\'' +
                '}';
    }

    public long getUserId() {
        return userId;
    }

    public EaseMessageRemind setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    public boolean isClickWaitDo() {
        return isClickWaitDo;
    }

    public EaseMessageRemind setClickWaitDo(boolean clickWaitDo) {
        isClickWaitDo = clickWaitDo;
        return this;
    }

    public EaseMessageRemind setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
        return this;
    }

    public boolean isShowMessage() {
        return isShowMessage;
    }

    public EaseMessageRemind setShowMessage(boolean showMessage) {
        isShowMessage = showMessage;
        return this;
    }

    public boolean isRead() {
        return isRead;
    }

    public EaseMessageRemind setRead(boolean read) {
        isRead = read;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public EaseMessageRemind setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getUnreadLabel() {
        return unreadLabel;
    }

    public EaseMessageRemind setUnreadLabel(int unreadLabel) {
        this.unreadLabel = unreadLabel;
        return this;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public EaseMessageRemind setMessageContent(String messageContent) {
        this.messageContent = messageContent;
        return this;
    }

    public long getTime() {
        return time;
    }

    public EaseMessageRemind setTime(long time) {
        this.time = time;
        return this;
    }
}
