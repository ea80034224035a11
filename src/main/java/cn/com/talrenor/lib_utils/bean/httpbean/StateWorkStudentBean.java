/*
 * Holds one student entry: an id, a sectionId, a student name, a face image string and an
 * enterYear kept as text. ResultEntity is Serializable, with plain getters and setters.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.io.Serializable;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class StateWorkStudentBean {

    /**
     * Implements Serializable. Every field is a primitive or a String, so the object serializes as
     * is with no custom code.
     */
    public static class ResultEntity implements Serializable {
        /**
         * A String rather than a number, so any year arithmetic requires parsing it first. An
         * absent key leaves it null.
         */
        private String enterYear;
        private int id;
        private int sectionId;
        private String studentName;
        private String userFace;

        public String getEnterYear() {
            return enterYear;
        }

        public void setEnterYear(String enterYear) {
            this.enterYear = enterYear;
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
