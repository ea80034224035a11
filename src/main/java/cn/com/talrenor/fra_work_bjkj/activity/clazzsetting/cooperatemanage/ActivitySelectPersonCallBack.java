package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage;

/**
 * Reports the teacher and student counts and the person finally chosen.
 */
public interface ActivitySelectPersonCallBack {
    void onTeacherNum(int teacherNum);

    void onStudentNum(int studentNum);

    /**
     * @param type    选择类型
     * @param id      选择人id
     * @param name    名字
     * @param classId 所在班级id
     */
    void onSelected(int type, int id, String name, int classId);
}
