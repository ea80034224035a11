/*
 * Holds one audio file from a scan. fileName keeps the extension and title drops it. fileUrl is
 * the absolute path and size is the length formatted for display. lastTime is the last-modified
 * time in milliseconds, and year comes from the media store or from that time.
 */
package cn.com.talrenor.lib_utils.library.fileselect.bean;

/**
 * One local audio file found on the device.
 */
public class Song {
    private String fileName;
    private String fileUrl;
    private long lastTime;
    private String size;
    private String title;
    private String year;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
