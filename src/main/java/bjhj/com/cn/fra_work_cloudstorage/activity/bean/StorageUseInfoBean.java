/*
 * Carries the parsed reply to a storage-usage request. Gson maps the JSON message key to messageX
 * and the result object to a single StorageInfo, whose fields it fills by matching their names.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

public class StorageUseInfoBean extends BaseReponseResult {

    /**
     * Typed as Object, so Gson keeps any JSON value here: strings as String, numbers as Double,
     * objects as maps, and null when the key is absent.
     */
    @SerializedName("message")
    private Object messageX;
    @SerializedName("result")
    private StorageInfo resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public StorageInfo getResultX() {
        return resultX;
    }

    public void setResultX(StorageInfo resultX) {
        this.resultX = resultX;
    }

    public static class StorageInfo {

        /**
         * Only diskCount is numeric. The four space figures are kept as the strings the server
         * sends, so any arithmetic on them needs parsing first. A missing key leaves a space field
         * null, while diskCount falls back to 0.
         */
        private int diskCount;
        private String totalAllSpace;
        private String totalUserSpace;
        private String usedSpace;
        private String allocateSpace;


        @Override
        public String toString() {
            return "StorageInfo{" +
                    "diskCount=" + diskCount +
                    ", totalAllSpace='" + totalAllSpace + '\'' +
                    ", totalUserSpace='" + totalUserSpace + '\'' +
                    ", usedSpace='" + usedSpace + '\'' +
                    ", allocateSpace='" + allocateSpace + '\'' +
                    '}';
        }

        public String getUsedSpace() {
            return usedSpace;
        }

        public void setUsedSpace(String usedSpace) {
            this.usedSpace = usedSpace;
        }

        public String getAllocateSpace() {
            return allocateSpace;
        }

        public void setAllocateSpace(String allocateSpace) {
            this.allocateSpace = allocateSpace;
        }

        public int getDiskCount() {
            return diskCount;
        }

        public void setDiskCount(int diskCount) {
            this.diskCount = diskCount;
        }

        public String getTotalAllSpace() {
            return totalAllSpace;
        }

        public void setTotalAllSpace(String totalAllSpace) {
            this.totalAllSpace = totalAllSpace;
        }

        public String getTotalUserSpace() {
            return totalUserSpace;
        }

        public void setTotalUserSpace(String totalUserSpace) {
            this.totalUserSpace = totalUserSpace;
        }


    }
}
