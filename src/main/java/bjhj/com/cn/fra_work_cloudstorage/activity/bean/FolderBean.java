package bjhj.com.cn.fra_work_cloudstorage.activity.bean;

/**
 * One step of the folder path shown above a cloud-disk list (folder id 0 is the root).
 */
public class FolderBean {
    private int folderId;
    private String title;

    public FolderBean(int folderId, String title) {
        this.folderId = folderId;
        this.title = title;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
