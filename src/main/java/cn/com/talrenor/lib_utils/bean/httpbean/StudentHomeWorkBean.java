/*
 * Holds one record with an id and a workId, content text, a long creation time, a user name and a
 * list of files. Each DetailListEntity gives a file name, a file URL and an int type code. All
 * fields are read and written through plain getters and setters.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class StudentHomeWorkBean {

    public static class ResultEntity {
        private String content;
        private long createdTime;
        /**
         * Null when the key is absent and empty for an empty array. Code that shows files must
         * handle both.
         */
        private List<DetailListEntity> detailList;
        /**
         * id and workId are separate ints with no check linking them, and both read 0 when
         * missing.
         */
        private int id;
        private String userName;
        private int workId;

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

        public List<DetailListEntity> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListEntity> detailList) {
            this.detailList = detailList;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getWorkId() {
            return workId;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }

        /**
         * One file entry. fileName and fileUrl are independent strings, so either may be null
         * while the other is set.
         */
        public static class DetailListEntity {
            private String fileName;
            private String fileUrl;
            /**
             * An int type code that defaults to 0 when the key is absent.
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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
