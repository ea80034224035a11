/*
 * Holds the display data of one list row in six plain fields with getters and setters that check
 * nothing. Nothing here formats the time or validates the strings.
 */
package cn.com.talrenor.fra_work_bjkj.bean;

/**
 * One row of the class-space default list (head, title, content, time, flags).
 */
public class DefaultListEntriyBean {
    private String content;
    /**
     * Both flags start false, and only their setters change them.
     */
    private boolean important;
    private boolean showPoint;
    /**
     * time is a long that stays 0 until setTime is called.
     */
    private long time;
    private String title;
    /**
     * userface, like the other String fields, starts null.
     */
    private String userface;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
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

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }
}
