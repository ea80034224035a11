/*
 * Maps a reply whose result groups people into three separate lists, headTeacher, studentList and
 * teacherList, each filled by Gson with its own row type. HeadTeacherEntity and TeacherListEntity
 * share the name, face, id, mobole and curriculumChooiceName fields, and TeacherListEntity adds
 * companyId. StudentListEntity has companyId, a student id, a name and userFace. The types only
 * hold data: each getter returns its field and each setter overwrites it, with no link or check
 * between the lists.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ClazzPersonBean {

    /**
     * Each of the three lists is null when its key is missing from the reply and empty when the
     * reply sends []; code that reads more than one list has to test each separately.
     */
    public static class ResultEntity {
        /**
         * headTeacher is a List despite its singular name, so a reply can carry zero, one or
         * several entries; reading index 0 needs a size check first.
         */
        private List<HeadTeacherEntity> headTeacher;
        private List<StudentListEntity> studentList;
        private List<TeacherListEntity> teacherList;

        public List<HeadTeacherEntity> getHeadTeacher() {
            return headTeacher;
        }

        public void setHeadTeacher(List<HeadTeacherEntity> headTeacher) {
            this.headTeacher = headTeacher;
        }

        public List<StudentListEntity> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<StudentListEntity> studentList) {
            this.studentList = studentList;
        }

        public List<TeacherListEntity> getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(List<TeacherListEntity> teacherList) {
            this.teacherList = teacherList;
        }

        /**
         * Declared apart from TeacherListEntity although it lacks only companyId; the two types
         * share no parent, so a HeadTeacherEntity cannot go into teacherList or be passed where a
         * TeacherListEntity is expected.
         */
        public static class HeadTeacherEntity {
            /**
             * Names such as curriculumChooiceName and mobole must match the JSON keys exactly,
             * because Gson binds by field name; changing them here without a SerializedName
             * annotation would leave these fields null after parsing.
             */
            private String curriculumChooiceName;
            private String mobole;
            private String teacherFace;
            private int teacherId;
            private String teacherName;

            public String getCurriculumChooiceName() {
                return curriculumChooiceName;
            }

            public void setCurriculumChooiceName(String curriculumChooiceName) {
                this.curriculumChooiceName = curriculumChooiceName;
            }

            public String getMobole() {
                return mobole;
            }

            public void setMobole(String mobole) {
                this.mobole = mobole;
            }

            public String getTeacherFace() {
                return teacherFace;
            }

            public void setTeacherFace(String teacherFace) {
                this.teacherFace = teacherFace;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }
        }

        /**
         * A student row's companyId and studentId stay 0 when absent, which cannot be told apart
         * from a real 0 sent in the reply.
         */
        public static class StudentListEntity {
            private int companyId;
            private int studentId;
            private String studentName;
            private String userFace;

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public int getStudentId() {
                return studentId;
            }

            public void setStudentId(int studentId) {
                this.studentId = studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getUserFace() {
                return userFace;
            }

            public void setUserFace(String userFace) {
                this.userFace = userFace;
            }
        }

        /**
         * Adds companyId to the head teacher fields; the same 0-when-absent rule holds for it and
         * for teacherId.
         */
        public static class TeacherListEntity {
            private int companyId;
            private String curriculumChooiceName;
            private String mobole;
            private String teacherFace;
            private int teacherId;
            private String teacherName;

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public String getCurriculumChooiceName() {
                return curriculumChooiceName;
            }

            public void setCurriculumChooiceName(String curriculumChooiceName) {
                this.curriculumChooiceName = curriculumChooiceName;
            }

            public String getMobole() {
                return mobole;
            }

            public void setMobole(String mobole) {
                this.mobole = mobole;
            }

            public String getTeacherFace() {
                return teacherFace;
            }

            public void setTeacherFace(String teacherFace) {
                this.teacherFace = teacherFace;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }
        }
    }
}
