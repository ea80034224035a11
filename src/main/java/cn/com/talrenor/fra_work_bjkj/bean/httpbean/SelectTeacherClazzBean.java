/*
 * Gson response model for a three-level tree of classes: result holds one ResultEntity, whose
 * gradeAndClass list holds GradeAndClassEntity groups, each with its own list of ClazzEntity rows.
 * Data flows top-down from the parser, and nothing here links the levels. A ClazzEntity's own
 * semesterId and sectionId are therefore separate copies that can differ from its parents' values.
 * At each level toString calls the list's toString, which calls each child's toString, so printing
 * the root dumps the whole tree.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class SelectTeacherClazzBean extends BaseReponseResult {

    /**
     * Bound to the JSON key result through the annotation; null if the payload lacks that key.
     */
    @SerializedName("result")
    private ResultEntity resultX;
    /**
     * Object-typed, so Gson picks a String, a Double or a map from the JSON value at runtime.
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

    public static class ResultEntity {
        private int semesterId;
        private String gradeYear;
        /**
         * Null, not empty, when the key is missing, and callers that iterate it must handle that.
         */
        private List<GradeAndClassEntity> gradeAndClass;

        @Override
        public String toString() {
            // A null gradeAndClass prints as gradeAndClass=null, without quotes, unlike the string
            // fields.
            return "ResultEntity{" +
                    "semesterId=" + semesterId +
                    ", gradeYear='" + gradeYear + '\'' +
                    ", gradeAndClass=" + gradeAndClass +
                    '}';
        }

        public int getSemesterId() {
            return semesterId;
        }

        public void setSemesterId(int semesterId) {
            this.semesterId = semesterId;
        }

        public String getGradeYear() {
            return gradeYear;
        }

        public void setGradeYear(String gradeYear) {
            this.gradeYear = gradeYear;
        }

        public List<GradeAndClassEntity> getGradeAndClass() {
            return gradeAndClass;
        }

        public void setGradeAndClass(List<GradeAndClassEntity> gradeAndClass) {
            this.gradeAndClass = gradeAndClass;
        }

        public static class GradeAndClassEntity {
            private int sectionId;
            /**
             * Same null-versus-empty rule as gradeAndClass: a missing key gives null, while an
             * empty JSON array gives an empty list.
             */
            private List<ClazzEntity> clazz;

            @Override
            public String toString() {
                return "GradeAndClassEntity{" +
                        "sectionId=" + sectionId +
                        ", clazz=" + clazz +
                        '}';
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            public List<ClazzEntity> getClazz() {
                return clazz;
            }

            public void setClazz(List<ClazzEntity> clazz) {
                this.clazz = clazz;
            }

            public static class ClazzEntity {
                /**
                 * Stored per row, separately from ResultEntity.semesterId; Gson fills each one
                 * from its own JSON object.
                 */
                private int semesterId;
                private int sectionId;
                private int gradeId;
                private String gradeName;
                private int classId;
                private String className;
                private String year;
                /**
                 * Starts false unless the payload carries an isSelected key. setSelected, setYear,
                 * setSemesterId and setSectionId return the row, so they chain, e.g.
                 * row.setSelected(true).setYear(y). The other setters return void.
                 */
                private boolean isSelected;

                @Override
                public String toString() {
                    // Nested lists print through this method as [ClazzEntity{...}, ...], so a
                    // group with two rows shows both inside its clazz=[...] part.
                    return "ClazzEntity{" +
                            "semesterId=" + semesterId +
                            ", sectionId=" + sectionId +
                            ", gradeId=" + gradeId +
                            ", gradeName='" + gradeName + '\'' +
                            ", classId=" + classId +
                            ", className='" + className + '\'' +
                            ", year='" + year + '\'' +
                            ", isSelected=" + isSelected +
                            '}';
                }

                public boolean isSelected() {
                    return isSelected;
                }

                public ClazzEntity setSelected(boolean selected) {
                    isSelected = selected;
                    return this;
                }

                public int getSemesterId() {
                    return semesterId;
                }

                public String getYear() {
                    return year;
                }

                public ClazzEntity setYear(String year) {
                    this.year = year;
                    return this;
                }

                public ClazzEntity setSemesterId(int semesterId) {
                    this.semesterId = semesterId;
                    return this;
                }

                public int getSectionId() {
                    return sectionId;
                }

                public ClazzEntity setSectionId(int sectionId) {
                    this.sectionId = sectionId;
                    return this;
                }

                public int getGradeId() {
                    return gradeId;
                }

                public void setGradeId(int gradeId) {
                    this.gradeId = gradeId;
                }

                public String getGradeName() {
                    return gradeName;
                }

                public void setGradeName(String gradeName) {
                    this.gradeName = gradeName;
                }

                public int getClassId() {
                    return classId;
                }

                public void setClassId(int classId) {
                    this.classId = classId;
                }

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
