/*
 * Response model for a single class record, read from JSON with Gson: BjkjClazzInfoBean extends
 * BaseReponseResult and adds a message and one nested ResultEntity under the key result. Every
 * nested member is a plain property with no logic, so callers see exactly what the parser wrote.
 * Keys absent from the payload leave Java defaults: 0 for numbers and null for strings and
 * objects. ResultEntity's toString gives a one-line dump of all eighteen of its fields.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

public class BjkjClazzInfoBean extends BaseReponseResult {

    /**
     * The annotation binds the JSON key result to resultX, so renaming the Java field leaves the
     * wire format unchanged, while changing the annotation string stops the value from being read.
     */
    @SerializedName("result")
    private ResultEntity resultX;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string stays a String, a
     * number becomes a Double and an object becomes a map. Callers must check the type before
     * casting.
     */
    @SerializedName("message")
    private Object messageX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public ResultEntity getResultX() {
        return resultX;
    }

    public void setResultX(ResultEntity resultX) {
        this.resultX = resultX;
    }

    /**
     * Static nested, so Gson can build it without an enclosing BjkjClazzInfoBean instance. Its
     * field names double as JSON keys, so renaming a field here leaves it at its default.
     */
    public static class ResultEntity {
        private int zoneId;
        private String name;
        private String classFace;
        private String slogans;
        private String section;
        private String grade;
        private String gradeYear;
        private String headmaster;
        private int accessAuthority;
        private int companyId;
        private String companyName;
        private int fansCount;
        private String indexImg;
        /**
         * Object-typed like messageX, so a numeric 2 in the payload arrives as the Double 2.0 and
         * prints as 2.0 in toString.
         */
        private Object indexImgType;
        /**
         * A long, unlike the int counters, so a value beyond int range such as 3000000000 can be
         * held here but not in the int fields.
         */
        private long createdTime;
        /**
         * An int, not a boolean, so whatever number the payload sends is kept as it is.
         */
        private int follow;
        private int studentNum;
        private int teacherNum;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, and concatenation turns null into the
            // text null. An unset name therefore prints as name='null', which looks the same as
            // the literal string null.
            return "ResultEntity{" +
                    "zoneId=" + zoneId +
                    ", name='" + name + '\'' +
                    ", classFace='" + classFace + '\'' +
                    ", slogans='" + slogans + '\'' +
                    ", section='" + section + '\'' +
                    ", grade='" + grade + '\'' +
                    ", gradeYear='" + gradeYear + '\'' +
                    ", headmaster='" + headmaster + '\'' +
                    ", accessAuthority=" + accessAuthority +
                    ", companyId=" + companyId +
                    ", companyName='" + companyName + '\'' +
                    ", fansCount=" + fansCount +
                    ", indexImg='" + indexImg + '\'' +
                    ", indexImgType=" + indexImgType +
                    ", createdTime=" + createdTime +
                    ", follow=" + follow +
                    ", studentNum=" + studentNum +
                    ", teacherNum=" + teacherNum +
                    '}';
        }

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClassFace() {
            return classFace;
        }

        public void setClassFace(String classFace) {
            this.classFace = classFace;
        }

        public String getSlogans() {
            return slogans;
        }

        public void setSlogans(String slogans) {
            this.slogans = slogans;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGradeYear() {
            return gradeYear;
        }

        public void setGradeYear(String gradeYear) {
            this.gradeYear = gradeYear;
        }

        public String getHeadmaster() {
            return headmaster;
        }

        public void setHeadmaster(String headmaster) {
            this.headmaster = headmaster;
        }

        public int getAccessAuthority() {
            return accessAuthority;
        }

        public void setAccessAuthority(int accessAuthority) {
            this.accessAuthority = accessAuthority;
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

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public String getIndexImg() {
            return indexImg;
        }

        public void setIndexImg(String indexImg) {
            this.indexImg = indexImg;
        }

        public Object getIndexImgType() {
            return indexImgType;
        }

        public void setIndexImgType(Object indexImgType) {
            this.indexImgType = indexImgType;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(int studentNum) {
            this.studentNum = studentNum;
        }

        public int getTeacherNum() {
            return teacherNum;
        }

        public void setTeacherNum(int teacherNum) {
            this.teacherNum = teacherNum;
        }
    }
}
