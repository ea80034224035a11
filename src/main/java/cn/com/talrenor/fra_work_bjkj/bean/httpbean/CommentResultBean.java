/*
 * Maps a reply whose result is a single comment record rather than a list. ResultEntity carries
 * the record's content, id, type and creation time, and the writer's userId, userName, userFace
 * and userType. It also carries the beReplyUid and beReplyUname of the user it answers. Gson sets
 * each field by name and the accessors return or overwrite it unchanged.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class CommentResultBean {

    public static class ResultEntity {
        /**
         * If the reply leaves out beReplyUid and beReplyUname they read 0 and null; code cannot
         * tell that apart from a reply that sent those values.
         */
        private int beReplyUid;
        private String beReplyUname;
        private String content;
        /**
         * long, unlike the int ids, so a value such as 1,600,000,000,000 fits; in an int field
         * Gson would reject it and fail the whole parse.
         */
        private long createdTime;
        private int id;
        private int type;
        private String userFace;
        private int userId;
        private String userName;
        private int userType;

        public int getBeReplyUid() {
            return beReplyUid;
        }

        public void setBeReplyUid(int beReplyUid) {
            this.beReplyUid = beReplyUid;
        }

        public String getBeReplyUname() {
            return beReplyUname;
        }

        public void setBeReplyUname(String beReplyUname) {
            this.beReplyUname = beReplyUname;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
