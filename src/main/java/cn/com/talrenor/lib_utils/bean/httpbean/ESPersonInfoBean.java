/*
 * Holds one person's profile as flat fields: strings for address, company name, email, full name,
 * mobile, org logo, sign and face image, plus a long birthday and int follow and sex codes. There
 * are no nested types and no logic; each getter returns its field unchanged and each setter
 * overwrites it.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESPersonInfoBean {

    public static class ResultEntity {
        private String address;
        /**
         * A long that is 0 when the key is absent. If 0 is formatted as an epoch time, it shows
         * the epoch start rather than a blank, so check for 0 before display.
         */
        private long birthday;
        private String companyName;
        private String email;
        /**
         * follow is a bare int code. A missing key reads 0, indistinguishable from a real value of
         * 0.
         */
        private int follow;
        private String fullName;
        private String mobile;
        private String orgLogo;
        /**
         * sex is a bare int code that defaults to 0 when absent. No mapping from number to label
         * is kept in this class.
         */
        private int sex;
        private String sign;
        private String userFace;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrgLogo() {
            return orgLogo;
        }

        public void setOrgLogo(String orgLogo) {
            this.orgLogo = orgLogo;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }
    }
}
