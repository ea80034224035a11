/*
 * Models a reply whose result object holds two lists: file records in diskFiles and folder records
 * in diskFolderlist. Gson reads that object into one ResultEntity and each array element into the
 * matching nested class. The two record types share most keys. Only files carry filePath and
 * fileSize, and only files hold type as an int. Every nested field takes the JSON key spelled like
 * its name, and fields typed Object keep whatever JSON value arrives, so callers must check the
 * runtime type before use.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.gong;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class OtherFolderFilesBean extends BaseReponseResult {

    /**
     * Any JSON value lands here. Gson gives a String, Double, Boolean, list or map depending on
     * what the server sends, and null when the key is absent.
     */
    @SerializedName("message")
    private Object messageX;
    /**
     * Unlike the list replies in this package, result is a single object here. A reply whose
     * result is an array makes Gson stop with a type-mismatch exception instead of filling this
     * field.
     */
    @SerializedName("result")
    private ResultEntity resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public ResultEntity getResultX() {
        return resultX;
    }

    public void setResultX(ResultEntity resultX) {
        this.resultX = resultX;
    }

    public static class ResultEntity {

        /**
         * Relies on List.toString, which calls toString on each DiskFilesEntity and
         * DiskFolderlistEntity in turn, so one call prints every record. A missing list prints as
         * null.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "diskFiles=" + diskFiles +
                    ", diskFolderlist=" + diskFolderlist +
                    '}';
        }

        /**
         * Either list stays null when its key is missing from the reply, and is empty only when
         * the server sends an empty array. Code that merges files and folders for display must
         * handle both cases.
         */
        private List<DiskFilesEntity> diskFiles;
        private List<DiskFolderlistEntity> diskFolderlist;

        public List<DiskFilesEntity> getDiskFiles() {
            return diskFiles;
        }

        public void setDiskFiles(List<DiskFilesEntity> diskFiles) {
            this.diskFiles = diskFiles;
        }

        public List<DiskFolderlistEntity> getDiskFolderlist() {
            return diskFolderlist;
        }

        public void setDiskFolderlist(List<DiskFolderlistEntity> diskFolderlist) {
            this.diskFolderlist = diskFolderlist;
        }

        /**
         * One file entry. Its type and createdUser are ints that default to 0, while the sharing
         * fields are Object and stay null when the server omits them or sends null.
         */
        public static class DiskFilesEntity {

            /**
             * Prints every field but quotes only the String ones. Object fields print through
             * their own toString, so a sharingPower of JSON 2 shows as 2.0.
             */
            @Override
            public String toString() {
                return "DiskFilesEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", diskId=" + diskId +
                        ", sharingUser=" + sharingUser +
                        ", sharingName=" + sharingName +
                        ", sharingFolderId=" + sharingFolderId +
                        ", sharingPower=" + sharingPower +
                        ", sharingTime=" + sharingTime +
                        ", diskName=" + diskName +
                        ", keyword=" + keyword +
                        ", descId=" + descId +
                        ", name='" + name + '\'' +
                        ", createdUser=" + createdUser +
                        ", parentId=" + parentId +
                        ", userName='" + userName + '\'' +
                        ", createdTime=" + createdTime +
                        ", type=" + type +
                        ", createName='" + createName + '\'' +
                        ", updateTime=" + updateTime +
                        ", filePath='" + filePath + '\'' +
                        ", fileSize=" + fileSize +
                        '}';
            }

            /**
             * id and companyId are primitive ints, so unlike the Object fields after them they
             * never come back null; a missing key gives 0.
             */
            private int id;
            private int companyId;
            /**
             * diskId and the sharing fields are Object here, although GetFolderLimitBean types the
             * same keys as int. Code that moves values between the two needs a null check and then
             * a Number conversion; for example, ((Number) getDiskId()).intValue() turns a parsed
             * 5.0 into 5.
             */
            private Object diskId;
            private Object sharingUser;
            private Object sharingName;
            private Object sharingFolderId;
            private Object sharingPower;
            private Object sharingTime;
            private Object diskName;
            private Object keyword;
            private Object descId;
            private String name;
            private int createdUser;
            private int parentId;
            /**
             * userName and createName are separate JSON keys, each filled on its own and each null
             * if absent.
             */
            private String userName;
            /**
             * createdTime is a primitive long, so an absent key reads as 0 rather than null, while
             * updateTime below is Object and reads as null.
             */
            private long createdTime;
            /**
             * type is an int here but an Object in DiskFolderlistEntity, so a file's type reads 0
             * when absent while a folder's reads null.
             */
            private int type;
            private String createName;
            private Object updateTime;
            private String filePath;
            /**
             * Being a long, fileSize holds values above 2147483647 without overflow. Gson rejects
             * the parse if the JSON holds a fraction here, such as 10.5.
             */
            private long fileSize;

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            /**
             * Returns the path string exactly as sent, or null when the reply carries no filePath
             * key.
             */
            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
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

            /**
             * Returns the parsed value untouched, or null when the reply omits diskId.
             */
            public Object getDiskId() {
                return diskId;
            }

            public void setDiskId(Object diskId) {
                this.diskId = diskId;
            }

            public Object getSharingUser() {
                return sharingUser;
            }

            public void setSharingUser(Object sharingUser) {
                this.sharingUser = sharingUser;
            }

            public Object getSharingName() {
                return sharingName;
            }

            public void setSharingName(Object sharingName) {
                this.sharingName = sharingName;
            }

            public Object getSharingFolderId() {
                return sharingFolderId;
            }

            public void setSharingFolderId(Object sharingFolderId) {
                this.sharingFolderId = sharingFolderId;
            }

            public Object getSharingPower() {
                return sharingPower;
            }

            public void setSharingPower(Object sharingPower) {
                this.sharingPower = sharingPower;
            }

            public Object getSharingTime() {
                return sharingTime;
            }

            public void setSharingTime(Object sharingTime) {
                this.sharingTime = sharingTime;
            }

            public Object getDiskName() {
                return diskName;
            }

            public void setDiskName(Object diskName) {
                this.diskName = diskName;
            }

            public Object getKeyword() {
                return keyword;
            }

            public void setKeyword(Object keyword) {
                this.keyword = keyword;
            }

            public Object getDescId() {
                return descId;
            }

            public void setDescId(Object descId) {
                this.descId = descId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getCreateName() {
                return createName;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * One folder entry. It has the same keys as DiskFilesEntity minus filePath and fileSize,
         * and its type is Object, so the two classes cannot share accessors without conversion.
         */
        public static class DiskFolderlistEntity {

            /**
             * Matches the file entry's toString field for field, ending at updateTime because this
             * record has no path or size.
             */
            @Override
            public String toString() {
                return "DiskFolderlistEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", diskId=" + diskId +
                        ", sharingUser=" + sharingUser +
                        ", sharingName=" + sharingName +
                        ", sharingFolderId=" + sharingFolderId +
                        ", sharingPower=" + sharingPower +
                        ", sharingTime=" + sharingTime +
                        ", diskName=" + diskName +
                        ", keyword=" + keyword +
                        ", descId=" + descId +
                        ", name='" + name + '\'' +
                        ", createdUser=" + createdUser +
                        ", parentId=" + parentId +
                        ", userName='" + userName + '\'' +
                        ", createdTime=" + createdTime +
                        ", type=" + type +
                        ", createName='" + createName + '\'' +
                        ", updateTime=" + updateTime +
                        '}';
            }

            private int id;
            private int companyId;
            private Object diskId;
            private Object sharingUser;
            private Object sharingName;
            private Object sharingFolderId;
            private Object sharingPower;
            private Object sharingTime;
            private Object diskName;
            private Object keyword;
            private Object descId;
            private String name;
            private int createdUser;
            /**
             * parentId is an int, so a folder whose JSON parentId is missing or null reads as 0,
             * which cannot be told apart from an explicit 0.
             */
            private int parentId;
            /**
             * 创建人昵称
             */
            private String userName;
            private long createdTime;
            /**
             * Declared Object, so a JSON number here arrives as a Double; for example, 1 becomes
             * 1.0. Comparing it with an int needs ((Number) getType()).intValue() after a null
             * check.
             */
            private Object type;
            /**
             * 创建人
             */
            private String createName;
            private Object updateTime;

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

            public Object getDiskId() {
                return diskId;
            }

            public void setDiskId(Object diskId) {
                this.diskId = diskId;
            }

            public Object getSharingUser() {
                return sharingUser;
            }

            public void setSharingUser(Object sharingUser) {
                this.sharingUser = sharingUser;
            }

            public Object getSharingName() {
                return sharingName;
            }

            public void setSharingName(Object sharingName) {
                this.sharingName = sharingName;
            }

            public Object getSharingFolderId() {
                return sharingFolderId;
            }

            public void setSharingFolderId(Object sharingFolderId) {
                this.sharingFolderId = sharingFolderId;
            }

            public Object getSharingPower() {
                return sharingPower;
            }

            public void setSharingPower(Object sharingPower) {
                this.sharingPower = sharingPower;
            }

            public Object getSharingTime() {
                return sharingTime;
            }

            public void setSharingTime(Object sharingTime) {
                this.sharingTime = sharingTime;
            }

            public Object getDiskName() {
                return diskName;
            }

            public void setDiskName(Object diskName) {
                this.diskName = diskName;
            }

            public Object getKeyword() {
                return keyword;
            }

            public void setKeyword(Object keyword) {
                this.keyword = keyword;
            }

            public Object getDescId() {
                return descId;
            }

            public void setDescId(Object descId) {
                this.descId = descId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            /**
             * Returns the raw parsed value, so callers get null, a Double, a String or whatever
             * other JSON type the server sent.
             */
            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public String getCreateName() {
                return createName;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
