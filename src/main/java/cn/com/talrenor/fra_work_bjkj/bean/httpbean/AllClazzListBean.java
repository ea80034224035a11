/*
 * Models a class list grouped on three levels. A ResultEntity holds grades; each grade holds a
 * name, a section id and its classes; each class holds its id, name, gradeId, section name,
 * classFace string and accessAuthority. The outer class declares no fields, only the nested types.
 * To reach a class you go through gradeDtoList and then that grade's classWithUser, and either
 * list may be null when never set.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class AllClazzListBean {

    public static class ResultEntity {
        /**
         * The list is null until set, so an empty grade list and a missing one are two different
         * states here.
         */
        private List<GradeDtoListEntity> gradeDtoList;

        public List<GradeDtoListEntity> getGradeDtoList() {
            return gradeDtoList;
        }

        public void setGradeDtoList(List<GradeDtoListEntity> gradeDtoList) {
            this.gradeDtoList = gradeDtoList;
        }

        public static class GradeDtoListEntity {
            private List<ClassWithUserEntity> classWithUser;
            private String name;
            /**
             * sectionId sits on the grade while each class carries sectionName, so a section is
             * known by id at grade level and by name at class level.
             */
            private int sectionId;

            public List<ClassWithUserEntity> getClassWithUser() {
                return classWithUser;
            }

            public void setClassWithUser(List<ClassWithUserEntity> classWithUser) {
                this.classWithUser = classWithUser;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            public static class ClassWithUserEntity {
                private String className;
                /**
                 * gradeId is a long, unlike the int ids around it, so it keeps values beyond
                 * 2147483647.
                 */
                private long gradeId;
                private int id;
                private String sectionName;
                /**
                 * classFace and accessAuthority have getters but no setters, so code outside this
                 * class can read them but cannot assign them.
                 */
                private String classFace;
                private int accessAuthority;

                public String getClassFace() {
                    return classFace;
                }

                public int getAccessAuthority() {
                    return accessAuthority;
                }

                public String getClassName() {
                    return className;
                }

                public void setClassName(String className) {
                    this.className = className;
                }

                public long getGradeId() {
                    return gradeId;
                }

                public void setGradeId(long gradeId) {
                    this.gradeId = gradeId;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSectionName() {
                    return sectionName;
                }

                public void setSectionName(String sectionName) {
                    this.sectionName = sectionName;
                }
            }
        }
    }
}
