/*
 * Holds one selectable class: a face, grade and class names, a section id, a class id, and
 * selected and expanded flags. Each setter returns the same instance so calls can be chained, as
 * in new ClazzSelectInfo().setGradeName(g).setSelected(true).
 */
package cn.com.talrenor.fra_work_bjkj.bean;

public class ClazzSelectInfo {
    private String face;
    private String gradeName;
    private String clazzName;
    /**
     * Both flags start as false, so a new entry is neither selected nor expanded.
     */
    private boolean isSelected;
    private boolean isOpen;// 是否展开
    private int sectionId;//年级Id
    /**
     * A long, while sectionId is an int.
     */
    private long clazzId;


    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 设置是否展开
     *
     * @param open 是否展开
     * @return ClazzSelectInfo
     */
    public ClazzSelectInfo setOpen(boolean open) {
        isOpen = open;
        return this;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClazzName() {
        return clazzName;
    }

    /**
     * Like the other setters, it changes this object and returns it rather than a copy.
     */
    public ClazzSelectInfo setClazzName(String clazzName) {
        this.clazzName = clazzName;
        return this;
    }

    public int getSectionId() {
        return sectionId;
    }

    public ClazzSelectInfo setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    /**
     * 设置年级名称
     *
     * @return ClazzSelectInfo
     */
    public ClazzSelectInfo setGradeName(String name) {
        this.gradeName = name;
        return this;
    }

    public String getFace() {
        return face;
    }

    public ClazzSelectInfo setFace(String face) {
        this.face = face;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public ClazzSelectInfo setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public long getClazzId() {
        return clazzId;
    }

    public ClazzSelectInfo setClazzId(long clazzId) {
        this.clazzId = clazzId;
        return this;
    }
}
