/*
 * Receives student and teacher counts, matching the count calls ClazzPersonFragment makes.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.clazzperson;

public interface ActivityPersonCallBack {
    void onStudentNum(int studentNum);

    void onTeacherNum(int teacherNum);
}
