/*
 * Maps a reply whose result is one flat record: an int id, a moduleId held as a String, a name,
 * and the two flags selected and teacher, all set by Gson from the matching keys.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class CooperatePermessionListBean {

    public static class ResultEntity {
        private int id;
        /**
         * moduleId is a String while id is an int, so the two cannot be compared or swapped
         * without conversion; Gson still reads a JSON number sent for moduleId into the String.
         */
        private String moduleId;
        private String name;
        private boolean selected;
        private boolean teacher;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isTeacher() {
            return teacher;
        }

        public void setTeacher(boolean teacher) {
            this.teacher = teacher;
        }
    }
}
