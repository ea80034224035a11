/*
 * Plain holder for one file row of the upload picker: the picker code writes each value and reads
 * it back. It has no logic and no checks; strings default to null, numbers to 0 and select to
 * false.
 */
package cn.com.talrenor.lib_utils.bean.cloud;

/**
 * One local file offered for upload in the file picker.
 */
public class PushFileInfo {
    private String disPlayName;
    private String head;
    private int headInt;
    private String name;
    /**
     * The row's checked state in the picker, false until set.
     */
    private boolean select;
    /**
     * The size is stored as text, while time is a number; this class converts neither value.
     */
    private String size;
    private long time;
    private String urlPath;
    private String year;

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getHeadInt() {
        return headInt;
    }

    public void setHeadInt(int headInt) {
        this.headInt = headInt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
