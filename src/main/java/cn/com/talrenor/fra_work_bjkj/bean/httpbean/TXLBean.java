/*
 * Gson response model for two lists of teacher records under the key result: headTeacher entries
 * and lessonTeacher entries. Each entry is a flat set of ids, names, a picture string and contact
 * fields. The two entity types share most fields but differ in ways that matter: only
 * LessonTeacherEntity has curriculumChooiceId, curriculumChooiceName and a preset mobole. Only
 * HeadTeacherEntity has detailId, headTeacherId and Object-typed className and gradeName. No
 * method here computes anything; values flow straight from the parser to callers, with Java
 * defaults where keys are absent.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class TXLBean extends BaseReponseResult {

    /**
     * The annotation binds the JSON key result to resultX; the Java name can change freely, but
     * changing the string stops the value from being read.
     */
    @SerializedName("result")
    private ResultEntity resultX;
    /**
     * Object, so its runtime type follows the JSON value: a String, a Double, a map or a list.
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
     * Static nested, because Gson must build it without an enclosing TXLBean. Either list is null
     * when its key is missing and empty for an empty JSON array.
     */
    public static class ResultEntity {
        private List<HeadTeacherEntity> headTeacher;
        private List<LessonTeacherEntity> lessonTeacher;

        @Override
        public String toString() {
            // Each list prints through its elements' toString. A response with one head teacher
            // and no lesson teachers prints headTeacher=[HeadTeacherEntity{...}],
            // lessonTeacher=[].
            return "ResultEntity{" +
                    "headTeacher=" + headTeacher +
                    ", lessonTeacher=" + lessonTeacher +
                    '}';
        }

        public List<HeadTeacherEntity> getHeadTeacher() {
            return headTeacher;
        }

        public void setHeadTeacher(List<HeadTeacherEntity> headTeacher) {
            this.headTeacher = headTeacher;
        }

        public List<LessonTeacherEntity> getLessonTeacher() {
            return lessonTeacher;
        }

        public void setLessonTeacher(List<LessonTeacherEntity> lessonTeacher) {
            this.lessonTeacher = lessonTeacher;
        }

        /**
         * Field names are the JSON keys, including gardeId and mobole as spelled. Renaming either
         * here stops that value from being read unless a SerializedName keeps the old key.
         */
        public static class LessonTeacherEntity {
            /**
             * This and the other int ids default to 0 when their key is absent, so a 0 cannot be
             * told apart from a missing value.
             */
            private int id;
            private int companyId;
            private int semesterId;
            private int sectionId;
            private int curriculumChooiceId;
            private int gardeId;
            private int classId;
            private int teacherId;
            private String teacherName;
            /**
             * Kept as the raw string from the response; nothing here checks or loads it.
             */
            private String teacherFace;
            private int createdUser;
            /**
             * A long, so a value beyond int range, e.g. 3000000000, can be held here; the int
             * fields cannot hold it.
             */
            private long createdTime;
            private String curriculumChooiceName;
            /**
             * Starts with a fixed default string set by the field initializer, which runs because
             * Gson builds the object through its no-argument constructor. The default is kept when
             * the response omits mobole and replaced when the key carries a value, so callers may
             * see either.
             */
            private String mobole = "10000000000";
            /**
             * Object-typed: a JSON true stays a Boolean, a number becomes a Double and a string
             * stays a String, so check the type before use.
             */
            private Object showMobile;

            @Override
            public String toString() {
                // String fields print inside single quotes and null becomes the text null, so a
                // missing teacherName shows as teacherName='null'. showMobile prints without
                // quotes, whatever its type.
                return "LessonTeacherEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", semesterId=" + semesterId +
                        ", sectionId=" + sectionId +
                        ", curriculumChooiceId=" + curriculumChooiceId +
                        ", gardeId=" + gardeId +
                        ", classId=" + classId +
                        ", teacherId=" + teacherId +
                        ", teacherName='" + teacherName + '\'' +
                        ", teacherFace='" + teacherFace + '\'' +
                        ", createdUser=" + createdUser +
                        ", createdTime=" + createdTime +
                        ", curriculumChooiceName='" + curriculumChooiceName + '\'' +
                        ", mobole='" + mobole + '\'' +
                        ", showMobile=" + showMobile +
                        '}';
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

            public int getCurriculumChooiceId() {
                return curriculumChooiceId;
            }

            public void setCurriculumChooiceId(int curriculumChooiceId) {
                this.curriculumChooiceId = curriculumChooiceId;
            }

            public int getGardeId() {
                return gardeId;
            }

            public void setGardeId(int gardeId) {
                this.gardeId = gardeId;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherFace() {
                return teacherFace;
            }

            public void setTeacherFace(String teacherFace) {
                this.teacherFace = teacherFace;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public String getCurriculumChooiceName() {
                return curriculumChooiceName;
            }

            public void setCurriculumChooiceName(String curriculumChooiceName) {
                this.curriculumChooiceName = curriculumChooiceName;
            }

            public String getMobole() {
                return mobole;
            }

            /**
             * Overwrites the preset default, even with null, which then prints as mobole='null'.
             */
            public void setMobole(String mobole) {
                this.mobole = mobole;
            }

            public Object getShowMobile() {
                return showMobile;
            }

            public void setShowMobile(Object showMobile) {
                this.showMobile = showMobile;
            }
        }

        /**
         * Same Gson rules as LessonTeacherEntity, but mobole has no preset here. It is null, not a
         * default string, when the response omits it.
         */
        public static class HeadTeacherEntity {
            private int id;
            private int companyId;
            private int semesterId;
            private int sectionId;
            private int gardeId;
            private int classId;
            private int createdUser;
            /**
             * A long, matching LessonTeacherEntity, so values too large for an int still fit.
             */
            private long createdTime;
            private String teacherName;
            /**
             * detailId, headTeacherId and teacherId are three separate keys, filled independently;
             * nothing here ties them together.
             */
            private int detailId;
            private int headTeacherId;
            private int teacherId;
            private String teacherFace;
            /**
             * className and gradeName are Object here, unlike the String names in other beans. A
             * JSON string arrives as a String, but a number would arrive as a Double.
             */
            private Object className;
            private Object gradeName;
            private String mobole;
            private Object showMobile;

            @Override
            public String toString() {
                // className, gradeName and showMobile print without quotes because they are
                // Object-typed, while mobole, teacherName and teacherFace get quotes.
                return "HeadTeacherEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", semesterId=" + semesterId +
                        ", sectionId=" + sectionId +
                        ", gardeId=" + gardeId +
                        ", classId=" + classId +
                        ", createdUser=" + createdUser +
                        ", createdTime=" + createdTime +
                        ", teacherName='" + teacherName + '\'' +
                        ", detailId=" + detailId +
                        ", headTeacherId=" + headTeacherId +
                        ", teacherId=" + teacherId +
                        ", teacherFace='" + teacherFace + '\'' +
                        ", className=" + className +
                        ", gradeName=" + gradeName +
                        ", mobole='" + mobole + '\'' +
                        ", showMobile=" + showMobile +
                        '}';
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

            public int getGardeId() {
                return gardeId;
            }

            public void setGardeId(int gardeId) {
                this.gardeId = gardeId;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public int getDetailId() {
                return detailId;
            }

            public void setDetailId(int detailId) {
                this.detailId = detailId;
            }

            public int getHeadTeacherId() {
                return headTeacherId;
            }

            public void setHeadTeacherId(int headTeacherId) {
                this.headTeacherId = headTeacherId;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherFace() {
                return teacherFace;
            }

            public void setTeacherFace(String teacherFace) {
                this.teacherFace = teacherFace;
            }

            /**
             * Returns Object; cast to String only after checking, since the JSON may carry a value
             * that is not a string.
             */
            public Object getClassName() {
                return className;
            }

            public void setClassName(Object className) {
                this.className = className;
            }

            /**
             * Same Object rule as getClassName.
             */
            public Object getGradeName() {
                return gradeName;
            }

            public void setGradeName(Object gradeName) {
                this.gradeName = gradeName;
            }

            public String getMobole() {
                return mobole;
            }

            public void setMobole(String mobole) {
                this.mobole = mobole;
            }

            public Object getShowMobile() {
                return showMobile;
            }

            public void setShowMobile(Object showMobile) {
                this.showMobile = showMobile;
            }
        }
    }
}
