package cn.com.talrenor.fra_work.bean;

/**
 * One row of the notice receiver picker (a section, grade, class, person or outside unit, by beanType).
 */
public class NoticeSelectRevicer {
    private int beanType;
    private int id;
    private String name;
    private boolean selected;
    private String userface;

    /** beanType: 0 学段, 1 年级, 2 班级, 3 人, 4 校外单位 (see ESSelecteStudentsActivity). */
    public NoticeSelectRevicer(int beanType) {
        this.beanType = beanType;
    }

    public int getBeanType() {
        return beanType;
    }

    public void setBeanType(int beanType) {
        this.beanType = beanType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }
}
