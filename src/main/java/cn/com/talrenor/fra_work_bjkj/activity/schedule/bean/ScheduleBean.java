/*
 * Holds one schedule entry as a plain mutable object: a week, a course number, a date value kept
 * as a long, a lesson, the course and class names, lesson start and end strings, a state code and
 * a merge flag. Every setter returns this, so a caller can build an entry in one chained
 * expression such as new ScheduleBean().setWeek(3).setLesson(2). Nothing is checked, so any int,
 * long or string, including null, is stored as given.
 */
package cn.com.talrenor.fra_work_bjkj.activity.schedule.bean;

public class ScheduleBean {

    private int week;

    private int courseNum;

    private long showDate;

    private int lesson;

    private String courseName;

    private String myClassName;

    private String lessonStart;

    private String lessonEnd;

    /**
     * Stays 0 until setState is called, because int fields start at zero.
     */
    private int state;


    /**
     * Starts false until setMerge(true) is called.
     */
    private boolean merge;

    public int getWeek() {
        return week;
    }

    /**
     * Returning this instead of void lets setters be chained, and each setter below follows the
     * same pattern.
     */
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
