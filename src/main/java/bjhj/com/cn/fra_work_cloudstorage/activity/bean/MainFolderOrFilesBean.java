/*
 * Holds one row's values in private fields, each with a plain getter and setter and no checks or
 * logic. The constructor sets only the folder flag. Every other field keeps its Java default (0,
 * 0L, null or false) until a setter runs, so a row filled from a source that lacks a field reads
 * that default.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean;

/**
 * One row of a cloud-disk list (my disk, shared, my shares, recycle bin): a folder or a file, built from the server beans, with its selection state.
 */
public class MainFolderOrFilesBean {
    /**
     * The fields form one union of what the list sources carry; FolderListEntity, for example, has
     * no filePath or fileSize to copy.
     */
    private int companyId;
    /**
     * Times are kept as the long the server sent; no formatting happens here.
     */
    private long createdTime;
    private int createdUser;
    private int deleteType;
    private int diskId;
    private String diskName;
    /**
     * A long here, while ShareFirstListBean sends these counters as int; copying an int in widens
     * it with no loss.
     */
    private long dowCount;
    private int fileId;
    private String filePath;
    private long fileSize;
    /**
     * Set by the constructor, though setFolder can still change it.
     */
    private boolean folder;
    private int id;
    private String name;
    private int parentId;
    private int saveCount;
    /**
     * The only field that none of the shown server beans carries; it is false for each new row.
     */
    private boolean selected;
    private String shareCode;
    private int shareType;
    private String shareUserName;
    private int sharingPower;
    private int sharingType;
    private long updateTime;
    private long viewCount;

    /**
     * There is no no-argument constructor, so any code creating a row must say whether it is a
     * folder.
     */
    public MainFolderOrFilesBean(boolean folder) {
        this.folder = folder;
    }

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

    public long getDowCount() {
        return dowCount;
    }

    public void setDowCount(long dowCount) {
        this.dowCount = dowCount;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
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

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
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

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Overwrites the flag without notifying anyone; a list showing the row has to redraw it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public int getSharingPower() {
        return sharingPower;
    }

    public void setSharingPower(int sharingPower) {
        this.sharingPower = sharingPower;
    }

    public int getSharingType() {
        return sharingType;
    }

    public void setSharingType(int sharingType) {
        this.sharingType = sharingType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A long, matching dowCount; an int viewCount from ShareFirstListBean widens into it.
     */
    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
