/*
 * One week cell of the timetable week picker: its week number plus a selected flag, which starts
 * false.
 */
package cn.com.talrenor.fra_work.activity.schedule.bean;

/**
 * One week cell in the timetable week picker.
 */
public class ScheduleGridViewBean {
    private boolean selected;
    private int week;

    public ScheduleGridViewBean(int week) {
        this.week = week;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
