/*
 * Holds one user's profile from a server reply as plain fields with getters and setters. The outer
 * class declares no fields of its own, so ResultEntity carries all the data.
 */
package com.hyphenate.easeui.bean;

import java.io.Serializable;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESUserInfoBean {

    /**
     * Serializable, so a parsed entity can be passed in an Intent or Bundle extra.
     */
    public static class ResultEntity implements Serializable {
        private String companyId;
        private String companyName;
        private String departName;
        /**
         * The user's chat account id, held as text apart from the numeric id.
         */
        private String easemobId;
        private String email;
        /**
         * Held as a String here, while the LitePal tables store department ids as ints, so it must
         * be converted when copied across.
         */
        private String firstDepartId;
        /**
         * Numeric user id; it stays 0 when the reply leaves it out, as an int field defaults.
         */
        private int id;
        private String mobile;
        private String name;
        /**
         * Spelled userFace with a capital F, unlike userface in ESPersonInfo; both spellings have
         * to be kept when mapping one to the other.
         */
        private String userFace;
        private String username;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public String getEasemobId() {
            return easemobId;
        }

        public void setEasemobId(String easemobId) {
            this.easemobId = easemobId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFirstDepartId() {
            return firstDepartId;
        }

        public void setFirstDepartId(String firstDepartId) {
            this.firstDepartId = firstDepartId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
