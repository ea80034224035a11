/*
 * Models a homework detail reply. The outer object holds a status code and one ResultEntity, which
 * holds the text content, a creation time and a list of attached items; each item is a file URL
 * with an int type.
 */
package cn.com.talrenor.fra_work.bean.homework;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class HomWorkDataDetail {
    /**
     * If the reply has no code, this field keeps the int default of 0, so a missing code cannot be
     * told from a code of 0.
     */
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String content;
        /**
         * createdTime is a long, so it keeps values beyond the int limit of 2147483647.
         */
        private long createdTime;
        /**
         * detailList is null, not empty, when it was never set, so code that iterates it has to
         * check for null first.
         */
        private List<DetailListEntity> detailList;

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

        public static class DetailListEntity {
            private String fileUrl;
            private int type;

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
