/*
 * Holds the parsed reply to a request that returns a list of shared-folder records. Gson reads it
 * from a JSON object whose result key is an array and whose message key may hold any JSON value.
 * The outer class adds these two fields to BaseReponseResult, and each array element becomes one
 * FolderInfo. Only the two outer fields carry @SerializedName; every FolderInfo field is matched
 * to a JSON key by its own name.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class GetFolderLimitBean extends BaseReponseResult{

    /**
     * Gson fills this from the JSON key message. Because it is typed Object, it takes whatever
     * JSON type arrives: a string stays a String, a number becomes a Double and an object becomes
     * a map.
     */
    @SerializedName("message")
    private Object messageX;
    /**
     * Filled from the JSON key result. An absent key leaves it null rather than an empty list, so
     * callers that iterate it need a null check.
     */
    @SerializedName("result")
    private List<FolderInfo> resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public List<FolderInfo> getResultX() {
        return resultX;
    }

    public void setResultX(List<FolderInfo> resultX) {
        this.resultX = resultX;
    }


    /**
     * Every field maps to the JSON key of the same name, so renaming a field stops it from being
     * filled. int and long fields that the reply leaves out, or sends as null, stay 0.
     */
    public static class FolderInfo {
        /**
         * 文件夹id
         */
        private int id;
        private int companyId;
        /**
         * 仓库id
         */
        private int diskId;
        private int sharingUser;
        private String sharingName;
        /**
         * 文件夹id
         */
        private int sharingFolderId;
        private int sharingPower;
        /**
         * 共享时间
         */
        private long sharingTime;

        /**
         * 头像图片地址
         */
        private String userFace;


        /**
         * Prints every field except userFace, so a logged FolderInfo shows no avatar address.
         */
        @Override
        public String toString() {
            return "FolderInfo{" +
                    "id=" + id +
                    ", companyId=" + companyId +
                    ", diskId=" + diskId +
                    ", sharingUser=" + sharingUser +
                    ", sharingName='" + sharingName + '\'' +
                    ", sharingFolderId=" + sharingFolderId +
                    ", sharingPower=" + sharingPower +
                    ", sharingTime=" + sharingTime +
                    '}';
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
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

        public int getDiskId() {
            return diskId;
        }

        public void setDiskId(int diskId) {
            this.diskId = diskId;
        }

        public int getSharingUser() {
            return sharingUser;
        }

        public void setSharingUser(int sharingUser) {
            this.sharingUser = sharingUser;
        }

        public String getSharingName() {
            return sharingName;
        }

        public void setSharingName(String sharingName) {
            this.sharingName = sharingName;
        }

        public int getSharingFolderId() {
            return sharingFolderId;
        }

        public void setSharingFolderId(int sharingFolderId) {
            this.sharingFolderId = sharingFolderId;
        }

        public int getSharingPower() {
            return sharingPower;
        }

        public void setSharingPower(int sharingPower) {
            this.sharingPower = sharingPower;
        }

        public long getSharingTime() {
            return sharingTime;
        }

        public void setSharingTime(long sharingTime) {
            this.sharingTime = sharingTime;
        }

    }
}
