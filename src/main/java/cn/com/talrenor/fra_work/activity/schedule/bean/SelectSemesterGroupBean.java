/*
 * Holds one semester of the week picker: its id, its name, its week cells and the open flag that
 * SelectSemesterAdapter reads to set the group arrow.
 */
package cn.com.talrenor.fra_work.activity.schedule.bean;

import java.util.List;

/**
 * One semester group in the timetable week picker, with its week cells.
 */
public class SelectSemesterGroupBean {
    private List<ScheduleGridViewBean> childrenList;
    /**
     * Stored apart from childrenList, and neither setter updates the other, so this value and
     * childrenList.size() can differ.
     */
    private int childrenSize;
    /**
     * Defaults to false; SelectSemesterAdapter only reads it, so whoever expands or collapses a
     * group must update it.
     */
    private boolean open;
    private int semesterId;
    private String semesterName;

    public List<ScheduleGridViewBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<ScheduleGridViewBean> childrenList) {
        this.childrenList = childrenList;
    }

    public int getChildrenSize() {
        return childrenSize;
    }

    public void setChildrenSize(int childrenSize) {
        this.childrenSize = childrenSize;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(int semesterId) {
        this.semesterId = semesterId;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }
}
