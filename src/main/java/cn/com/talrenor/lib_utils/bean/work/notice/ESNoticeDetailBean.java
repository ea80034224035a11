/*
 * Holds one notice's detail as Gson fills it from the result part of a reply. ResultEntity has the
 * notice's own fields plus three lists: check-record entries, file entries and user entries. None
 * of the types has logic; each getter returns the field as parsed and each setter replaces it.
 * With Gson's default naming every field name doubles as its JSON key, so renaming one stops it
 * from being filled.
 */
package cn.com.talrenor.lib_utils.bean.work.notice;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESNoticeDetailBean {

    public static class ResultEntity {
        private String companyName;
        private String content;
        /**
         * A long, so a value past the int range, such as 3000000000, still parses here, where the
         * int fields below would make parsing fail.
         */
        private long createdTime;
        /**
         * Left at 0 when the key is absent or null, the same default as for state.
         */
        private int important;
        /**
         * Each of the three lists stays null when its key is missing, so callers must check for
         * null as well as empty before looping.
         */
        private List<NoticeCheckRecordListEntity> noticeCheckRecordList;
        private List<NoticeFileListEntity> noticeFileList;
        private List<NoticeUserListEntity> noticeUserList;
        private long publishTime;
        private int state;
        private String title;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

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

        public int getImportant() {
            return important;
        }

        public void setImportant(int important) {
            this.important = important;
        }

        public List<NoticeCheckRecordListEntity> getNoticeCheckRecordList() {
            return noticeCheckRecordList;
        }

        public void setNoticeCheckRecordList(List<NoticeCheckRecordListEntity> noticeCheckRecordList) {
            this.noticeCheckRecordList = noticeCheckRecordList;
        }

        public List<NoticeFileListEntity> getNoticeFileList() {
            return noticeFileList;
        }

        public void setNoticeFileList(List<NoticeFileListEntity> noticeFileList) {
            this.noticeFileList = noticeFileList;
        }

        public List<NoticeUserListEntity> getNoticeUserList() {
            return noticeUserList;
        }

        public void setNoticeUserList(List<NoticeUserListEntity> noticeUserList) {
            this.noticeUserList = noticeUserList;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Static, so Gson can build it without a ResultEntity instance; the same holds for the
         * other nested entities.
         */
        public static class NoticeCheckRecordListEntity {
            private String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }

        /**
         * Serializable with only String, int and boolean fields, so Java serialization writes it
         * as is. Being a static nested class, it does not pull in the enclosing ResultEntity,
         * which is not Serializable.
         */
        public static class NoticeFileListEntity implements Serializable {
            private String fileName;
            private String filePath;
            private int id;
            private boolean transpond;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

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

            public boolean isTranspond() {
                return transpond;
            }

            public void setTranspond(boolean transpond) {
                this.transpond = transpond;
            }
        }

        /**
         * Serializable on the same terms as NoticeFileListEntity; viewState is 0 when the key is
         * missing.
         */
        public static class NoticeUserListEntity implements Serializable {
            private String userName;
            private int viewState;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getViewState() {
                return viewState;
            }

            public void setViewState(int viewState) {
                this.viewState = viewState;
            }
        }
    }
}
