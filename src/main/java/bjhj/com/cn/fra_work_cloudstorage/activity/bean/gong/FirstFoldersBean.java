/*
 * Models a reply that lists shared folders. Gson reads the JSON result array into ShareFirstFolder
 * items and the message key into messageX, and matches every nested field to the JSON key spelled
 * exactly like it. Numeric ids and counters typed int come back as 0 when the server omits them.
 * Fields declared as Object accept any JSON type and come back null when absent.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.gong;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class FirstFoldersBean extends BaseReponseResult {

    @SerializedName("message")
    private Object messageX;
    /**
     * Stays null when the reply has no result key, so check it before iterating.
     */
    @SerializedName("result")
    private List<ShareFirstFolder> resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public List<ShareFirstFolder> getResultX() {
        return resultX;
    }

    public void setResultX(List<ShareFirstFolder> resultX) {
        this.resultX = resultX;
    }

    public static class ShareFirstFolder {

        /**
         * Prints every field, including the Object-typed ones through their own toString. For a
         * number that Gson parsed into an Object field, that gives a decimal form, such as 3.0 for
         * a JSON 3.
         */
        @Override
        public String toString() {
            return "ShareFirstFolder{" +
                    "id=" + id +
                    ", companyId=" + companyId +
                    ", diskId=" + diskId +
                    ", diskName='" + diskName + '\'' +
                    ", parentId=" + parentId +
                    ", name='" + name + '\'' +
                    ", sharingType=" + sharingType +
                    ", shareType=" + shareType +
                    ", deleteType=" + deleteType +
                    ", createdUser=" + createdUser +
                    ", updateTime=" + updateTime +
                    ", createdTime=" + createdTime +
                    ", keyword=" + keyword +
                    ", desc=" + desc +
                    ", dName='" + dName + '\'' +
                    ", dowCount=" + dowCount +
                    ", saveCount=" + saveCount +
                    ", viewCount=" + viewCount +
                    ", sharingPower=" + sharingPower +
                    '}';
        }

        /**
         * getdName here and getDName further down both read the same dName field, and the two
         * setters both write it. Gson sets the field directly and ignores these methods, so
         * callers can use either pair without affecting parsing.
         */
        public String getdName() {
            return dName;
        }

        public void setdName(String dName) {
            this.dName = dName;
        }

        public int getSharingPower() {
            return sharingPower;
        }

        public void setSharingPower(int sharingPower) {
            this.sharingPower = sharingPower;
        }

        /**
         * Declared after the methods, which Java allows. Gson still fills it from the JSON key
         * sharingPower because it works from fields, not from declaration order.
         */
        private int sharingPower;
        private int id;
        private int companyId;
        private int diskId;
        private String diskName;
        private int parentId;
        private String name;
        /**
         * sharingType and shareType are separate keys. Each defaults to 0 when absent, so a sent 0
         * cannot be told apart from a missing value.
         */
        private int sharingType;
        private int shareType;
        private int deleteType;
        private int createdUser;
        /**
         * updateTime is Object while createdTime is long. A missing createdTime therefore reads as
         * 0 but a missing updateTime reads as null, and a numeric updateTime arrives as a Double
         * that cannot be cast to Long.
         */
        private Object updateTime;
        private long createdTime;
        private Object keyword;
        private Object desc;
        /**
         * Matched to the JSON key dName, with that exact capitalisation.
         */
        private String dName;
        /**
         * These three counters are Object, so a JSON number such as 12 is held as the Double 12.0.
         * Callers must convert through Number rather than cast to Integer.
         */
        private Object dowCount;
        private Object saveCount;
        private Object viewCount;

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

        public String getDiskName() {
            return diskName;
        }

        public void setDiskName(String diskName) {
            this.diskName = diskName;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSharingType() {
            return sharingType;
        }

        public void setSharingType(int sharingType) {
            this.sharingType = sharingType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getDeleteType() {
            return deleteType;
        }

        public void setDeleteType(int deleteType) {
            this.deleteType = deleteType;
        }

        public int getCreatedUser() {
            return createdUser;
        }

        public void setCreatedUser(int createdUser) {
            this.createdUser = createdUser;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public Object getKeyword() {
            return keyword;
        }

        public void setKeyword(Object keyword) {
            this.keyword = keyword;
        }

        public Object getDesc() {
            return desc;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public String getDName() {
            return dName;
        }

        public void setDName(String dName) {
            this.dName = dName;
        }

        public Object getDowCount() {
            return dowCount;
        }

        public void setDowCount(Object dowCount) {
            this.dowCount = dowCount;
        }

        public Object getSaveCount() {
            return saveCount;
        }

        public void setSaveCount(Object saveCount) {
            this.saveCount = saveCount;
        }

        public Object getViewCount() {
            return viewCount;
        }

        public void setViewCount(Object viewCount) {
            this.viewCount = viewCount;
        }
    }
}
