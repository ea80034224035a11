/*
 * Models a response that lists courses under its "result" key, with "message" also mapped onto a
 * renamed field. Each ResultEntity carries course ids and a name plus a local selection flag. Its
 * setSelected returns the entity itself, so setting the selection can be chained or used inside an
 * expression.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class ESHomeWorkCourseBean extends BaseReponseResult {
    /**
     * Typed Object, so the message may be null, text or any other JSON value; callers cannot treat
     * it as a String without checking.
     */
    @SerializedName("message")
    private Object messageX;
    /**
     * Null when the "result" key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("result")
    private List<ResultEntity> resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public List<ResultEntity> getResultX() {
        return resultX;
    }

    public void setResultX(List<ResultEntity> resultX) {
        this.resultX = resultX;
    }

    /**
     * One course row; it is static, so it can be built on its own.
     */
    public static class ResultEntity {
        /**
         * id : 1
         * companyId : 2
         * semesterId : 12
         * sectionId : 3
         * curriculumId : 12
         * curriculumFrom : 3
         * curriculumName : 北京
         * gradeId : null
         * classId : null
         */

        private int id;
        private int companyId;
        private int semesterId;
        private int sectionId;
        /**
         * A String while the other ids are ints; with Gson, a bare number such as 12 in the JSON
         * still arrives here as the text "12".
         */
        private String curriculumId;
        private int curriculumFrom;
        private String curriculumName;
        /**
         * Object because the sample shows null; when a value is present, it keeps whatever runtime
         * type the JSON gives it.
         */
        private Object gradeId;
        private Object classId;
        /**
         * Not in the server sample; it starts false and is changed only through setSelected.
         */
        private boolean isSelected;

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "id=" + id +
                    ", companyId=" + companyId +
                    ", semesterId=" + semesterId +
                    ", sectionId=" + sectionId +
                    ", curriculumId='" + curriculumId + '\'' +
                    ", curriculumFrom=" + curriculumFrom +
                    ", curriculumName='" + curriculumName + '\'' +
                    ", gradeId=" + gradeId +
                    ", classId=" + classId +
                    ", isSelected=" + isSelected +
                    '}';
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Returns this, so for example list.add(entity.setSelected(true)) stores the same instance
         * with the flag already set.
         */
        public ResultEntity setSelected(boolean selected) {
            isSelected = selected;
            return this;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public int getSemesterId() {
            return semesterId;
        }

        public void setSemesterId(int semesterId) {
            this.semesterId = semesterId;
        }

        public int getSectionId() {
            return sectionId;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
        }

        public String getCurriculumId() {
            return curriculumId;
        }

        public void setCurriculumId(String curriculumId) {
            this.curriculumId = curriculumId;
        }

        public int getCurriculumFrom() {
            return curriculumFrom;
        }

        public void setCurriculumFrom(int curriculumFrom) {
            this.curriculumFrom = curriculumFrom;
        }

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }

        public Object getGradeId() {
            return gradeId;
        }

        public void setGradeId(Object gradeId) {
            this.gradeId = gradeId;
        }

        public Object getClassId() {
            return classId;
        }

        public void setClassId(Object classId) {
            this.classId = classId;
        }
    }
}
