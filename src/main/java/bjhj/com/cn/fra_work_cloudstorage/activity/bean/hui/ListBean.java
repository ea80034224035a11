/*
 * Mirrors a reply whose result holds two separate arrays, one of files and one of folders, with no
 * shared base type. Gson fills each entity by field name, so a key missing from the reply leaves
 * that field at its default. The two entity types share most fields, but only files carry a path
 * and a size, and only folders carry sharingType, so code that shows one combined list has to read
 * both arrays.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.hui;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ListBean {

    /**
     * Static, so Gson can create it directly without an outer ListBean.
     */
    public static class ResultEntity {
        /**
         * Null, not empty, when the reply has no fileList key; check it before iterating.
         */
        private List<FileListEntity> fileList;
        /**
         * Null when the reply has no folderList key, just like fileList.
         */
        private List<FolderListEntity> folderList;

        /**
         * Returns the list Gson built, not a copy; changes made through it show up here.
         */
        public List<FileListEntity> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListEntity> fileList) {
            this.fileList = fileList;
        }

        public List<FolderListEntity> getFolderList() {
            return folderList;
        }

        public void setFolderList(List<FolderListEntity> folderList) {
            this.folderList = folderList;
        }

        /**
         * A file entry in the reply; its fields are copied by name with no conversion.
         */
        public static class FileListEntity {
            private int companyId;
            /**
             * A long, like the time fields of the other beans in this package.
             */
            private long createdTime;
            private int createdUser;
            private int deleteType;
            private int diskId;
            private String diskName;
            /**
             * Only files carry filePath and fileSize.
             */
            private String filePath;
            /**
             * A long, so sizes above Integer.MAX_VALUE do not overflow.
             */
            private long fileSize;
            private int id;
            private String name;
            /**
             * An int id, like id; a missing key leaves it at 0.
             */
            private int parentId;
            private int shareType;

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public int getDeleteType() {
                return deleteType;
            }

            public void setDeleteType(int deleteType) {
                this.deleteType = deleteType;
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

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getShareType() {
                return shareType;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }
        }

        /**
         * Has the same fields as FileListEntity, minus filePath and fileSize, plus sharingType.
         */
        public static class FolderListEntity {
            private int companyId;
            private long createdTime;
            private int createdUser;
            private int deleteType;
            private int diskId;
            private String diskName;
            private int id;
            private String name;
            private int parentId;
            /**
             * shareType exists on both entity types.
             */
            private int shareType;
            /**
             * Only folders carry sharingType; a folder reply without it leaves the value at 0.
             */
            private int sharingType;

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public int getDeleteType() {
                return deleteType;
            }

            public void setDeleteType(int deleteType) {
                this.deleteType = deleteType;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getShareType() {
                return shareType;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }

            /**
             * The field that sets folders apart from files in this reply.
             */
            public int getSharingType() {
                return sharingType;
            }

            public void setSharingType(int sharingType) {
                this.sharingType = sharingType;
            }
        }
    }
}
