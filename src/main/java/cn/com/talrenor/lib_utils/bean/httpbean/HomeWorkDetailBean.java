/*
 * Holds one homework detail: text content, a long creation time, creator name, subject name, an
 * onlineCommit int and a list of attached files. Each ListDetailEntity describes one attachment by
 * file name, file URL, icon URL and an int type code. Fields are reached only through plain
 * getters and setters, with no derived values.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class HomeWorkDetailBean {

    public static class ResultEntity {
        private String content;
        private long createdTime;
        private String createdUname;
        /**
         * Null when the input has no such key and empty for an empty array. Code that lists
         * attachments must handle both cases.
         */
        private List<ListDetailEntity> listDetail;
        /**
         * A bare int code that defaults to 0 when absent, so 0 also covers a missing value.
         */
        private int onlineCommit;
        private String subjectName;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedUname() {
            return createdUname;
        }

        public void setCreatedUname(String createdUname) {
            this.createdUname = createdUname;
        }

        public List<ListDetailEntity> getListDetail() {
            return listDetail;
        }

        public void setListDetail(List<ListDetailEntity> listDetail) {
            this.listDetail = listDetail;
        }

        public int getOnlineCommit() {
            return onlineCommit;
        }

        public void setOnlineCommit(int onlineCommit) {
            this.onlineCommit = onlineCommit;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        /**
         * One attachment entry. fileUrl and iconUrl are separate strings, so one can be set while
         * the other is null.
         */
        public static class ListDetailEntity {
            private String fileName;
            private String fileUrl;
            private String iconUrl;
            /**
             * An int type code with 0 as its default, so an entry with no type key reads as type
             * 0.
             */
            private int type;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
