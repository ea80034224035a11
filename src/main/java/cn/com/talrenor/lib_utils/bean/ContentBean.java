/*
 * Holds one titled text entry for display: a styled title, plain content, and flags for
 * importance, viewed state and an out flag, plus a notice id and a creator id. The constructors
 * fill only the title, the content and, optionally, importance. Everything else stays at Java
 * defaults (false or 0) until a setter runs.
 */
package cn.com.talrenor.lib_utils.bean;

import android.text.Spanned;

public class ContentBean {

    /**
     * Spanned keeps styling spans, so the title can carry formatting that a plain String would
     * drop.
     */
    private Spanned title;
    private String content;
    private boolean isImportant;
    private boolean alreadySee;
    private int noticeId;
    private boolean isOut;
    private long createdUid;

    public ContentBean(Spanned title, String content) {
        this.title = title;
        this.content = content;
    }

    public ContentBean(Spanned title, String content,int isImportant) {
        this.title = title;
        this.content = content;
        //1表示重要
        if (isImportant == 1){
            this.isImportant = true;
        }else {
            this.isImportant = false;
        }
    }


    public boolean isAlreadySee() {
        return alreadySee;
    }

    /**
     * Takes an int but stores only the mapped boolean, so setAlreadySee(1) makes isAlreadySee()
     * return false, while setAlreadySee(0) or setAlreadySee(5) makes it true; before any call the
     * flag reads false.
     */
    public void setAlreadySee(int alreadySee) {
        //值为1时记为未查看，其他值记为已查看
        if (alreadySee == 1){
            this.alreadySee = false;
        }else {
            this.alreadySee = true;
        }
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public boolean isOut() {
        return isOut;
    }

    public void setOut(boolean out) {
        isOut = out;
    }

    public long getCreatedUid() {
        return createdUid;
    }

    public void setCreatedUid(long createdUid) {
        this.createdUid = createdUid;
    }

    public Spanned getTitle() {
        return title;
    }

    public void setTitle(Spanned title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
