/*
 * Defines ResultEntity, a plain mutable row for a contact tree of companies, departments and
 * users. The outer class has no fields of its own and only names it. A row is filled either by a
 * JSON mapper, through fields named exactly as the keys, or by hand through the setters.
 */
package cn.com.talrenor.lib_utils.bean.contact;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESGetDeptAndUserHttp {

    /**
     * The class is static, so a mapper can build it through its implicit no-arg constructor with
     * no outer instance. Building it that way runs the -1 initializers, so a JSON row with no
     * deptId or userId key reads as -1, not 0.
     */
    public static class ResultEntity {
        // Rows built in code mark "no user" (a company or department) and "no department" with -1.
        private boolean company;
        private int deptId = -1;
        private String deptName;
        /**
         * firstDepartId starts at 0, not -1, so under the -1 rule a missing value looks the same
         * as an id of 0.
         */
        private int firstDepartId;
        private String hxId;
        private String name;
        private boolean selected;
        private String userFace;
        private int userId = -1;

        public boolean isCompany() {
            return company;
        }

        public void setCompany(boolean company) {
            this.company = company;
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public int getFirstDepartId() {
            return firstDepartId;
        }

        public void setFirstDepartId(int firstDepartId) {
            this.firstDepartId = firstDepartId;
        }

        public String getHxId() {
            return hxId;
        }

        public void setHxId(String hxId) {
            this.hxId = hxId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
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
}
