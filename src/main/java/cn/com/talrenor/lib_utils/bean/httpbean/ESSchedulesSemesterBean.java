/*
 * Holds one semester record: an id, a name, a state code and two week counters, weekNum and
 * weekly. The record is a Serializable nested class with plain getters and setters.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.io.Serializable;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESSchedulesSemesterBean {

    /**
     * Implements Serializable. Every field is a primitive or a String, so the whole object
     * serializes with no custom code.
     */
    public static class ResultEntity implements Serializable {
        private int semesterId;
        private String semesterName;
        private int state;
        /**
         * weekNum and weekly are separate ints with no relation enforced between them; both read 0
         * when absent.
         */
        private int weekNum;
        private int weekly;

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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getWeekNum() {
            return weekNum;
        }

        public void setWeekNum(int weekNum) {
            this.weekNum = weekNum;
        }

        public int getWeekly() {
            return weekly;
        }

        public void setWeekly(int weekly) {
            this.weekly = weekly;
        }
    }
}
