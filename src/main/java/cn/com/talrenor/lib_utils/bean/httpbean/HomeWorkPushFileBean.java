/*
 * Holds a reply with an int code and a single ResultEntity, set directly on the outer class. The
 * ResultEntity describes one file by name, URL, icon URL, an honorId, a sort value and a type
 * code.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class HomeWorkPushFileBean {
    /**
     * Defaults to 0 when the key is missing, so an absent code cannot be told from a real 0.
     */
    private int code;
    /**
     * Null when the reply has no result key. Check it before reading any file field.
     */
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
        private String fileName;
        private String fileUrl;
        /**
         * A bare int that reads 0 when absent, like sort and type below.
         */
        private int honorId;
        private String iconUrl;
        private int sort;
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

        public int getHonorId() {
            return honorId;
        }

        public void setHonorId(int honorId) {
            this.honorId = honorId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
