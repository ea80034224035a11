/*
 * Holds one record of account, company and user fields plus a nested list of teacher class groups,
 * where each group holds a list of classes that carry only a name. The outer class has no fields
 * of its own. Data is reached only through the static nested ResultEntity, whose getters and
 * setters read and write fields with no checks.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESLoginBean {

    /**
     * A plain mutable holder where each getter returns the stored field as is. A key missing from
     * the input leaves String and List fields null and int fields 0. Callers therefore have to
     * tell a real id of 0 from an absent one themselves.
     */
    public static class ResultEntity {
        private String accessToken;
        /**
         * Two levels of nesting. Reaching one class name takes
         * getClassListForTeacher().get(i).getClazz().get(j).getClassName(). Both the outer and
         * inner lists may be null, so each level needs a null check.
         */
        private List<ClassListForTeacherEntity> classListForTeacher;
        private int companyId;
        private String companyName;
        private int companyType;
        private String easemobAccount;
        private String easemobPassword;
        private int id;
        private String name;
        private String userFace;
        private int userType;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public List<ClassListForTeacherEntity> getClassListForTeacher() {
            // Returns the stored list reference, not a copy, so a caller that adds or removes
            // entries changes this object too.
            return classListForTeacher;
        }

        public void setClassListForTeacher(List<ClassListForTeacherEntity> classListForTeacher) {
            this.classListForTeacher = classListForTeacher;
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getCompanyType() {
            return companyType;
        }

        public void setCompanyType(int companyType) {
            this.companyType = companyType;
        }

        public String getEasemobAccount() {
            return easemobAccount;
        }

        public void setEasemobAccount(String easemobAccount) {
            this.easemobAccount = easemobAccount;
        }

        public String getEasemobPassword() {
            return easemobPassword;
        }

        public void setEasemobPassword(String easemobPassword) {
            this.easemobPassword = easemobPassword;
        }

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

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        /**
         * One group entry whose only content is a further list of classes. An empty group and a
         * group with a null clazz list are different cases to handle.
         */
        public static class ClassListForTeacherEntity {
            private List<ClazzEntity> clazz;

            public List<ClazzEntity> getClazz() {
                return clazz;
            }

            public void setClazz(List<ClazzEntity> clazz) {
                this.clazz = clazz;
            }

            /**
             * The innermost entry, holding only a class name string. The name is null when the key
             * is absent.
             */
            public static class ClazzEntity {
                private String className;

                public String getClassName() {
                    return className;
                }

                public void setClassName(String className) {
                    this.className = className;
                }
            }
        }
    }
}
