/*
 * Models one cloud-disk download record stored through LitePal's DataSupport. It holds the file's
 * place in the disk tree, the token kept with it, and the download's state and progress. The
 * running FinalDownFiles task sits in a transient field, which Java serialization skips and
 * toString leaves out.
 */
package com.hyphenate.easeui.litepal;

import com.laojiang.retrofithttp.weight.downfilesutils.FinalDownFiles;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 云盘下载记录: one row per file queued for download from the cloud disk, with its state and progress.
 */
public class CloudDownInfo extends DataSupport implements Serializable {

    private String accessToken;
    private String fileName;
    private String filePath;
    /**
     * fileId identifies the file, and shareFileId, parentId and topParentId place it in a share
     * and in the folder tree; each long stays 0 until set.
     */
    private long fileId;
    private long shareFileId;
    private long parentId;
    private long topParentId;
    /**
     * The total size is held as a number, while downSize below is held as text.
     */
    private long fileSize;
    /**
     * downloadType, type and uploadType are int codes whose meanings this class does not define;
     * they are stored exactly as set.
     */
    private int downloadType;
    private int type;
    private int uploadType;
    /**
     * downState and progress are updated as the download runs; both are 0 until set.
     */
    private int downState;
    private int progress;
    private String downSize;
    /** the running download of this file; not a column */
    private transient FinalDownFiles finalDownFiles;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getShareFileId() {
        return shareFileId;
    }

    public void setShareFileId(long shareFileId) {
        this.shareFileId = shareFileId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getTopParentId() {
        return topParentId;
    }

    public void setTopParentId(long topParentId) {
        this.topParentId = topParentId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownSize() {
        return downSize;
    }

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    /**
     * There is no getter, so only the code that set the task holds a handle to it; a deserialized
     * copy of this object has it null.
     */
    public void setFinalDownFiles(FinalDownFiles finalDownFiles) {
        this.finalDownFiles = finalDownFiles;
    }

    @Override
    public String toString() {
        // Lists every stored field, the token included, but not the transient task.
        return "CloudDownInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileId=" + fileId +
                ", shareFileId=" + shareFileId +
                ", parentId=" + parentId +
                ", topParentId=" + topParentId +
                ", fileSize=" + fileSize +
                ", downloadType=" + downloadType +
                ", type=" + type +
                ", uploadType=" + uploadType +
                ", downState=" + downState +
                ", progress=" + progress +
                ", downSize='" + downSize + '\'' +
                '}';
    }
}
