/*
 * Models a response whose "result" object holds two lists: accepters, each tying a user to a
 * company, and companys, each describing an organisation. Data flows from the top-level resultX
 * into ResultEntity and then into the two entity lists. Any level stays null when its JSON key is
 * missing, so readers must check each step. Most company fields are typed Object, so their values
 * keep whatever runtime type the JSON supplies and need checks before casting.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class GetOutCompanyBean extends BaseReponseResult{

    /**
     * The annotation maps the JSON key "result" onto this field. It stays null when the key is
     * absent, which makes getResultX() the first null check in any read chain.
     */
    @SerializedName("result")
    private ResultEntity resultX;

    public ResultEntity getResultX() {
        return resultX;
    }

    public void setResultX(ResultEntity resultX) {
        this.resultX = resultX;
    }

    /**
     * Groups the two lists that come back together. The code does not link them, so matching an
     * accepter to a company is up to the caller, using companyId and id.
     */
    public static class ResultEntity {
        /**
         * Null when the key is absent and empty for an empty JSON array; the setter stores the
         * caller's list reference as given.
         */
        private List<AcceptersEntity> accepters;
        private List<CompanysEntity> companys;

        public List<AcceptersEntity> getAccepters() {
            return accepters;
        }

        public void setAccepters(List<AcceptersEntity> accepters) {
            this.accepters = accepters;
        }

        public List<CompanysEntity> getCompanys() {
            return companys;
        }

        public void setCompanys(List<CompanysEntity> companys) {
            this.companys = companys;
        }

        /**
         * One user-to-company link: its own id, the company's id, the user's id and name, and a
         * creation time.
         */
        public static class AcceptersEntity {

            private int id;
            /**
             * A long, while CompanysEntity.id is an int; comparing them widens the int, so for
             * example companyId 7 equals id 7.
             */
            private long companyId;
            private int userId;
            private String userName;
            /**
             * Object, so the time keeps whatever JSON value arrives, null included, and no date
             * parsing happens in this class.
             */
            private Object createdTime;

            @Override
            public String toString() {
                // Builds the text by string concatenation, so a null createdTime prints as
                // createdTime=null rather than failing.
                return "AcceptersEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", userId=" + userId +
                        ", userName='" + userName + '\'' +
                        ", createdTime=" + createdTime +
                        '}';
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getCompanyId() {
                return companyId;
            }

            public void setCompanyId(long companyId) {
                this.companyId = companyId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public Object getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(Object createdTime) {
                this.createdTime = createdTime;
            }
        }

        /**
         * One organisation with names, a numeric type and many optional attributes; only id, name,
         * fullName and orgType have fixed types.
         */
        public static class CompanysEntity {

            private int id;
            private String name;
            private String fullName;
            /**
             * An int, so a missing key reads as 0.
             */
            private int orgType;
            /**
             * Object, like the fields after it; with Gson's default handling a number arrives as a
             * Double and a string as a String, so a cast to Integer can fail at runtime.
             */
            private Object orgLogo;
            private Object managerId;
            private Object telephone;
            private Object website;
            private Object address;
            private Object zipCode;
            private Object intro;
            private Object childType;
            private Object state;
            /**
             * Object, like the accepter's createdTime, so its value is passed on unparsed.
             */
            private Object createdTime;
            /**
             * sectionIds and sectionNames are separate Object fields; nothing here keeps them the
             * same length or in step with each other.
             */
            private Object sectionIds;
            private Object sectionNames;
            private Object username;
            private Object isCheck;
            private Object userAccountName;
            /**
             * Counts held as Object; under Gson defaults a count of 12 comes back as the Double
             * 12.0, and ((Number) value).intValue() turns it into 12.
             */
            private Object teacherCount;
            private Object studentCount;

            @Override
            public String toString() {
                // Concatenates every field, so null Object values print as null and non-null ones
                // use their own toString.
                return "CompanysEntity{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", fullName='" + fullName + '\'' +
                        ", orgType=" + orgType +
                        ", orgLogo=" + orgLogo +
                        ", managerId=" + managerId +
                        ", telephone=" + telephone +
                        ", website=" + website +
                        ", address=" + address +
                        ", zipCode=" + zipCode +
                        ", intro=" + intro +
                        ", childType=" + childType +
                        ", state=" + state +
                        ", createdTime=" + createdTime +
                        ", sectionIds=" + sectionIds +
                        ", sectionNames=" + sectionNames +
                        ", username=" + username +
                        ", isCheck=" + isCheck +
                        ", userAccountName=" + userAccountName +
                        ", teacherCount=" + teacherCount +
                        ", studentCount=" + studentCount +
                        '}';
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

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            /**
             * Returns 0 when the key was absent, the same as a real 0.
             */
            public int getOrgType() {
                return orgType;
            }

            public void setOrgType(int orgType) {
                this.orgType = orgType;
            }

            public Object getOrgLogo() {
                return orgLogo;
            }

            public void setOrgLogo(Object orgLogo) {
                this.orgLogo = orgLogo;
            }

            public Object getManagerId() {
                return managerId;
            }

            public void setManagerId(Object managerId) {
                this.managerId = managerId;
            }

            public Object getTelephone() {
                return telephone;
            }

            public void setTelephone(Object telephone) {
                this.telephone = telephone;
            }

            public Object getWebsite() {
                return website;
            }

            public void setWebsite(Object website) {
                this.website = website;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getZipCode() {
                return zipCode;
            }

            public void setZipCode(Object zipCode) {
                this.zipCode = zipCode;
            }

            public Object getIntro() {
                return intro;
            }

            public void setIntro(Object intro) {
                this.intro = intro;
            }

            public Object getChildType() {
                return childType;
            }

            public void setChildType(Object childType) {
                this.childType = childType;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(Object createdTime) {
                this.createdTime = createdTime;
            }

            public Object getSectionIds() {
                return sectionIds;
            }

            public void setSectionIds(Object sectionIds) {
                this.sectionIds = sectionIds;
            }

            public Object getSectionNames() {
                return sectionNames;
            }

            public void setSectionNames(Object sectionNames) {
                this.sectionNames = sectionNames;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            /**
             * Returns the raw Object; under Gson defaults a JSON boolean arrives as a Boolean, so
             * a true or false check needs an instanceof test first.
             */
            public Object getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(Object isCheck) {
                this.isCheck = isCheck;
            }

            public Object getUserAccountName() {
                return userAccountName;
            }

            public void setUserAccountName(Object userAccountName) {
                this.userAccountName = userAccountName;
            }

            public Object getTeacherCount() {
                return teacherCount;
            }

            public void setTeacherCount(Object teacherCount) {
                this.teacherCount = teacherCount;
            }

            /**
             * Like getTeacherCount, it returns an Object that is null when the count is absent.
             */
            public Object getStudentCount() {
                return studentCount;
            }

            /**
             * Stores any object without a type check, so a later reader cannot assume a numeric
             * type.
             */
            public void setStudentCount(Object studentCount) {
                this.studentCount = studentCount;
            }
        }
    }
}
