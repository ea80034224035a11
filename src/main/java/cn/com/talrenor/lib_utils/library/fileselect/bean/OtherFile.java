/*
 * Holds one document or archive from a scan. disPlayName is the file name with its extension and
 * title is the name without it. size is the length already formatted for display, and time is the
 * last-modified time in milliseconds.
 */
package cn.com.talrenor.lib_utils.library.fileselect.bean;

/**
 * One local document found on the device.
 */
public class OtherFile {
    private String disPlayName;
    private String filePath;
    private String size;
    private long time;
    private String title;

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
