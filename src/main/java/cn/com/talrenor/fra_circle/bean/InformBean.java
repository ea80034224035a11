package cn.com.talrenor.fra_circle.bean;

/**
 * One reason in the report (举报) screen: its text, its id and whether it is ticked.
 */
public class InformBean {
    private int seasonId;
    private boolean select;
    private String title;

    public InformBean(String title, int seasonId) {
        this.title = title;
        this.seasonId = seasonId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
