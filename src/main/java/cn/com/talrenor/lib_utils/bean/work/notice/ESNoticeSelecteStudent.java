/*
 * Holds five flat lists, of class, grade, parent, section and student entries, as Gson fills them
 * from the result part of a reply. No entry holds another; they carry only id fields such as
 * classId, gradeId and sectionId. Any tree built from them has to match those values against the
 * id of entries in the other lists. The types have no logic, and with Gson's default naming each
 * field name is the JSON key it reads.
 */
package cn.com.talrenor.lib_utils.bean.work.notice;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESNoticeSelecteStudent {

    public static class ResultEntity {
        /**
         * The key is read as spelled, classs; renaming the field to a plain spelling would leave
         * it null.
         */
        private List<ClasssEntity> classs;
        private List<GradesEntity> grades;
        private List<ParentsEntity> parents;
        private List<SectionsEntity> sections;
        /**
         * Any of the five lists is null, not empty, when its key is missing, and each getter
         * returns the stored list itself.
         */
        private List<StudentsEntity> students;

        public List<ClasssEntity> getClasss() {
            return classs;
        }

        public void setClasss(List<ClasssEntity> classs) {
            this.classs = classs;
        }

        public List<GradesEntity> getGrades() {
            return grades;
        }

        public void setGrades(List<GradesEntity> grades) {
            this.grades = grades;
        }

        public List<ParentsEntity> getParents() {
            return parents;
        }

        public void setParents(List<ParentsEntity> parents) {
            this.parents = parents;
        }

        public List<SectionsEntity> getSections() {
            return sections;
        }

        public void setSections(List<SectionsEntity> sections) {
            this.sections = sections;
        }

        public List<StudentsEntity> getStudents() {
            return students;
        }

        public void setStudents(List<StudentsEntity> students) {
            this.students = students;
        }

        /**
         * Carries both gradeId and sectionId, so a class entry can be matched to a grade and to a
         * section directly; an unset one reads 0.
         */
        public static class ClasssEntity {
            private String className;
            private int gradeId;
            private int id;
            private int sectionId;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getGradeId() {
                return gradeId;
            }

            public void setGradeId(int gradeId) {
                this.gradeId = gradeId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }
        }

        /**
         * Links upward only through sectionId; it has no list of its classes.
         */
        public static class GradesEntity {
            private int id;
            private String name;
            private int sectionId;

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

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }
        }

        /**
         * Identified by userId, not id, unlike the student entry; classId is its only link to the
         * other lists.
         */
        public static class ParentsEntity {
            private int classId;
            private String name;
            /**
             * A String stored as sent, with no check of its form.
             */
            private String userFace;
            private int userId;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUserFace() {
                return userFace;
            }

            public void setUserFace(String userFace) {
                this.userFace = userFace;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * The simplest entry, just an id and a name; grade and class entries point at it through
         * sectionId.
         */
        public static class SectionsEntity {
            private int id;
            private String name;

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
        }

        /**
         * A student's own number is id and its class is classId. There is no userId, so a parent
         * entry and a student entry cannot be matched by the fields shown.
         */
        public static class StudentsEntity {
            private int classId;
            private int id;
            private String studentName;
            private String userFace;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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
    }
}
