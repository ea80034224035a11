/*
 * Holds the int imagId and the string tvName, both given to the only constructor and replaceable
 * later through the setters.
 */
package cn.com.talrenor.fra_circle.bean;

public class TestAttentionBean {
    private int imagId;
    private String tvName;

    public TestAttentionBean(int imagId, String tvName) {
        this.imagId = imagId;
        this.tvName = tvName;
    }

    public int getImagId() {
        return imagId;
    }

    public void setImagId(int imagId) {
        this.imagId = imagId;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }
}
