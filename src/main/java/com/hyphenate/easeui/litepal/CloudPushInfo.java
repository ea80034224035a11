/*
 * Record of one cloud-disk upload, stored through LitePal's DataSupport and Serializable so it can
 * also be passed whole. It holds the source file, the target folder ids, the state code, progress,
 * chunk counters and completion time. Upload code reads and updates these through the accessors;
 * the class has no logic of its own beyond toString.
 */
package com.hyphenate.easeui.litepal;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 云盘上传记录的bean
 */
public class CloudPushInfo extends DataSupport implements Serializable {
    private String accessToken;
    private String fileName;
    private String fileHead;
    private String filePath;
    /**
     * Defaults to 0, which the listed codes treat as not yet uploaded, so a new record starts in
     * that state without a setter call.
     */
    private int pushState;  //0 : 没打过  1: 已经上传了  -1暂停  3 : 正在上传
    private int progress; // 上传进度
    /**
     * Defaults to 0, the chat cloud-disk case.
     */
    private int uploadType; // 0 为聊天云盘  1为集体备课空间
    /**
     * Both ids are primitive longs and default to 0 when never set.
     */
    private long parentId; // 父资源的id
    private String folderName;
    private long topParentId;
    /**
     * Starts as an empty string rather than null, so reading it before any setMd5Id call never
     * yields null.
     */
    private String md5Id = ""; // 文件的md5Id
    /**
     * Defaults to 0, which is neither the file nor the folder code until setType is called.
     */
    private int type; // 1 : 文件 2: 文件夹
    /**
     * Kept as a String, unlike the numeric size and chunk fields, so arithmetic on it needs a
     * parse first.
     */
    private String pushSize;  // 上次的进度大小
    private long fileUploadCompleteTime; // 上传时间
    /**
     * Chunk counters and fileSize are longs, so values beyond int range fit.
     */
    private long totalChunk; // 总的分片数
    private long currentChunk; // 当前的分片
    private long fileSize; // 文件的大小
    private String guid; // 应用区别的


    /**
     * Includes every field, quoting the string ones; a null string prints as null inside its
     * quotes.
     */
    @Override
    public String toString() {
        return "CloudPushInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileHead='" + fileHead + '\'' +
                ", filePath='" + filePath + '\'' +
                ", pushState=" + pushState +
                ", progress=" + progress +
                ", uploadType=" + uploadType +
                ", parentId=" + parentId +
                ", folderName='" + folderName + '\'' +
                ", topParentId=" + topParentId +
                ", md5Id='" + md5Id + '\'' +
                ", type=" + type +
                ", pushSize='" + pushSize + '\'' +
                ", fileUploadCompleteTime=" + fileUploadCompleteTime +
                ", totalChunk=" + totalChunk +
                ", currentChunk=" + currentChunk +
                ", fileSize=" + fileSize +
                ", guid='" + guid + '\'' +
                '}';
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTotalChunk() {
        return totalChunk;
    }

    public void setTotalChunk(long totalChunk) {
        this.totalChunk = totalChunk;
    }

    public long getCurrentChunk() {
        return currentChunk;
    }

    public void setCurrentChunk(long currentChunk) {
        this.currentChunk = currentChunk;
    }

    public long getFileUploadCompleteTime() {
        return fileUploadCompleteTime;
    }

    public void setFileUploadCompleteTime(long fileUploadCompleteTime) {
        this.fileUploadCompleteTime = fileUploadCompleteTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPushSize() {
        return pushSize;
    }

    public void setPushSize(String pushSize) {
        this.pushSize = pushSize;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getTopParentId() {
        return topParentId;
    }

    public void setTopParentId(long topParentId) {
        this.topParentId = topParentId;
    }

    public String getMd5Id() {
        return md5Id;
    }

    public void setMd5Id(String md5Id) {
        this.md5Id = md5Id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileHead() {
        return fileHead;
    }

    public void setFileHead(String fileHead) {
        this.fileHead = fileHead;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPushState() {
        return pushState;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
