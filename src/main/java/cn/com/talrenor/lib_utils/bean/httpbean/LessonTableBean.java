/*
 * Holds a lesson table: a course count, a long showDate and a list of lesson entries. Each
 * DetailListEntity names a class and a course, and gives a lesson number, start and end times as
 * strings, a merge flag and a state code.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class LessonTableBean {

    public static class ResultEntity {
        /**
         * Stored on its own rather than derived from detailList, so the two can disagree. For
         * example, a list of 3 entries still reads courseNum 0 if that key is absent.
         */
        private int courseNum;
        private List<DetailListEntity> detailList;
        /**
         * A long that reads 0 when the key is missing.
         */
        private long showDate;

        public int getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(int courseNum) {
            this.courseNum = courseNum;
        }

        public List<DetailListEntity> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListEntity> detailList) {
            this.detailList = detailList;
        }

        public long getShowDate() {
            return showDate;
        }

        public void setShowDate(long showDate) {
            this.showDate = showDate;
        }

        public static class DetailListEntity {
            private String className;
            private String courseName;
            private int lesson;
            /**
             * Start and end times are kept as text and never parsed here. Sorting them as strings
             * orders by characters, so "9:00" sorts after "10:00". Parse them before comparing
             * times.
             */
            private String lessonEnd;
            private String lessonStart;
            /**
             * Defaults to false when the key is absent.
             */
            private boolean merge;
            private int state;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getLesson() {
                return lesson;
            }

            public void setLesson(int lesson) {
                this.lesson = lesson;
            }

            public String getLessonEnd() {
                return lessonEnd;
            }

            public void setLessonEnd(String lessonEnd) {
                this.lessonEnd = lessonEnd;
            }

            public String getLessonStart() {
                return lessonStart;
            }

            public void setLessonStart(String lessonStart) {
                this.lessonStart = lessonStart;
            }

            public boolean isMerge() {
                return merge;
            }

            public void setMerge(boolean merge) {
                this.merge = merge;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
