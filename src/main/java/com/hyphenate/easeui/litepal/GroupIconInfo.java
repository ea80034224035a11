/*
 * Defines a LitePal row that caches a group's drawn icon as bytes, keyed by group id and signed-in
 * user id so each account keeps its own copy.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 群头像缓存: the drawn icon of a group for one signed-in user and how many faces it shows.
 */
public class GroupIconInfo extends DataSupport {

    private String groupId;
    private String userId;
    /**
     * The encoded image is stored as a byte array; toString prints only its length, for example
     * "1024 bytes", or 0 for null.
     */
    private byte[] bitmapIcon;
    /**
     * The number of faces the stored icon was drawn with, kept next to its bytes.
     */
    private int headShowNum;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte[] getBitmapIcon() {
        return bitmapIcon;
    }

    public void setBitmapIcon(byte[] bitmapIcon) {
        this.bitmapIcon = bitmapIcon;
    }

    public int getHeadShowNum() {
        return headShowNum;
    }

    public void setHeadShowNum(int headShowNum) {
        this.headShowNum = headShowNum;
    }

    @Override
    public String toString() {
        return "GroupIconInfo{" +
                "groupId='" + groupId + '\'' +
                ", userId='" + userId + '\'' +
                ", bitmapIcon=" + (bitmapIcon == null ? 0 : bitmapIcon.length) + " bytes" +
                ", headShowNum=" + headShowNum +
                '}';
    }
}
