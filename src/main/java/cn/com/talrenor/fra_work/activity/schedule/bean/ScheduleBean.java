/*
 * Mutable holder for one scheduled lesson, filled through chained setters that each return the
 * same instance, for example new ScheduleBean().setWeek(1).setLesson(2). ScheDuleAdapter reads
 * week, showDate, lesson, courseName and myClassName to draw a row.
 */
package cn.com.talrenor.fra_work.activity.schedule.bean;

public class ScheduleBean {
    /**
     * Weekday number; ScheDuleAdapter groups adjacent beans with equal week under one header, so a
     * list should keep beans of the same week next to each other.
     */
    private int week;
    private int courseNum;
    /**
     * Passed as a long to ESDateUtil.getDate for the header date.
     */
    private long showDate;
    private String lessonStart;
    private int state;
    private boolean merge;
    private String lessonEnd;
    /**
     * Lesson index, shown as "第…節" style text after ESDateUtil.numToString.
     */
    private int lesson;
    private String courseName;
    /**
     * Must not be null when shown: the adapter reads its length, and a 4-character value is
     * reformatted.
     */
    private String myClassName;

    public int getWeek() {
        return week;
    }

    public ScheduleBean setWeek(int week) {
        this.week = week;
        return this;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public ScheduleBean setCourseNum(int courseNum) {
        this.courseNum = courseNum;
        return this;
    }

    public long getShowDate() {
        return showDate;
    }

    public ScheduleBean setShowDate(long showDate) {
        this.showDate = showDate;
        return this;
    }

    public int getLesson() {
        return lesson;
    }

    public ScheduleBean setLesson(int lesson) {
        this.lesson = lesson;
        return this;
    }

    public String getCourseName() {
        return courseName;
    }

    public ScheduleBean setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public String getMyClassName() {
        return myClassName;
    }

    public ScheduleBean setMyClassName(String myClassName) {
        this.myClassName = myClassName;
        return this;
    }

    public String getLessonStart() {
        return lessonStart;
    }

    public ScheduleBean setLessonStart(String lessonStart) {
        this.lessonStart = lessonStart;
        return this;
    }

    public String getLessonEnd() {
        return lessonEnd;
    }

    public ScheduleBean setLessonEnd(String lessonEnd) {
        this.lessonEnd = lessonEnd;
        return this;
    }

    public int getState() {
        return state;
    }

    public ScheduleBean setState(int state) {
        this.state = state;
        return this;
    }

    public boolean isMerge() {
        return merge;
    }

    public ScheduleBean setMerge(boolean merge) {
        this.merge = merge;
        return this;
    }
}
