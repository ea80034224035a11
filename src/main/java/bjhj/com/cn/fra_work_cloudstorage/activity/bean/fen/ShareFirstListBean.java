/*
 * Describes one entry of a share list reply: its id, name, disk and company ids, creation time,
 * sharePws text and three counters. Gson fills the private fields by name, and the class adds
 * nothing beyond getters and setters.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.fen;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ShareFirstListBean {

    /**
     * Static, so Gson can build it without an enclosing ShareFirstListBean instance.
     */
    public static class ResultEntity {
        private int companyId;
        /**
         * A long, so a millisecond-sized value fits; the counters below are plain ints.
         */
        private long createdTime;
        private int diskId;
        /**
         * The three counters are int here but long in MainFolderOrFilesBean, so copying them over
         * widens them.
         */
        private int dowCount;
        private int id;
        private String name;
        private int saveCount;
        /**
         * Kept as the received string, and null when the reply leaves it out.
         */
        private String sharePws;
        private int viewCount;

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

        public int getDiskId() {
            return diskId;
        }

        public void setDiskId(int diskId) {
            this.diskId = diskId;
        }

        public int getDowCount() {
            return dowCount;
        }

        public void setDowCount(int dowCount) {
            this.dowCount = dowCount;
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

        public int getSaveCount() {
            return saveCount;
        }

        public void setSaveCount(int saveCount) {
            this.saveCount = saveCount;
        }

        public String getSharePws() {
            return sharePws;
        }

        public void setSharePws(String sharePws) {
            this.sharePws = sharePws;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
    }
}
