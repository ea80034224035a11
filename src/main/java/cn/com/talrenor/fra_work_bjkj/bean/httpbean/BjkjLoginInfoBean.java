/*
 * Models the result of a login-info reply: a list of module names and one ZoneDTOEntity holding
 * the ids of a class, company, grade, section and semester. The outer class declares no fields.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class BjkjLoginInfoBean {

    public static class ResultEntity {
        /**
         * modules is a List of plain strings that stays null until set, and nothing here checks
         * the names for duplicates or order.
         */
        private List<String> modules;
        /**
         * zoneDTO can be null, so reading any of its ids needs a null check first.
         */
        private ZoneDTOEntity zoneDTO;

        public List<String> getModules() {
            return modules;
        }

        public void setModules(List<String> modules) {
            this.modules = modules;
        }

        public ZoneDTOEntity getZoneDTO() {
            return zoneDTO;
        }

        public void setZoneDTO(ZoneDTOEntity zoneDTO) {
            this.zoneDTO = zoneDTO;
        }

        public static class ZoneDTOEntity {
            /**
             * Each id is an int that defaults to 0 when absent, so an id of 0 cannot be told from
             * a missing one.
             */
            private int classId;
            private int companyId;
            private int gradeId;
            private int sectionId;
            private int semesterId;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public int getGradeId() {
                return gradeId;
            }

            public void setGradeId(int gradeId) {
                this.gradeId = gradeId;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            public int getSemesterId() {
                return semesterId;
            }

            public void setSemesterId(int semesterId) {
                this.semesterId = semesterId;
            }
        }
    }
}
