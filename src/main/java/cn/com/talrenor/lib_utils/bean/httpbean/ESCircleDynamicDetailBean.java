/*
 * Maps one post's detail: its counters, author fields, message text, and two nested lists, one of
 * comments and one of praise entries. Gson matches JSON keys to field names as written, so the
 * post uses the lowercase userface while each nested row uses userFace. The nested types belong to
 * this ResultEntity and are separate from the like-named types in ESCircleMainDataList. There the
 * comment id is a long and the rows lack userFace, so rows can't be passed from one to the other.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESCircleDynamicDetailBean {

    public static class ResultEntity {
        /**
         * commentCount and praiseCount are separate numbers from the server. Nothing here keeps
         * them equal to the sizes of dynamicCommentList or zoneDynamicPraiseList.
         */
        private int commentCount;
        private int companyId;
        /**
         * createdTime is a long, so a large numeric value fits. A non-numeric value at this key
         * fails the whole parse.
         */
        private long createdTime;
        /**
         * An absent or null list stays null, so readers guard before iterating. An empty JSON
         * array gives an empty list.
         */
        private List<DynamicCommentListEntity> dynamicCommentList;
        private int dynamicPraise;
        private int dynamicType;
        private int id;
        /**
         * message is typed String, so Gson accepts a JSON string, number or boolean here. A JSON
         * object at this key fails the parse.
         */
        private String message;
        private String name;
        private int praiseCount;
        private int relay;
        /**
         * The key here is userface, all lowercase. A reply that spells it userFace leaves this
         * field null and the value is dropped.
         */
        private String userface;
        private List<ZoneDynamicPraiseListEntity> zoneDynamicPraiseList;
        private int zoneId;

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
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

        public List<DynamicCommentListEntity> getDynamicCommentList() {
            return dynamicCommentList;
        }

        public void setDynamicCommentList(List<DynamicCommentListEntity> dynamicCommentList) {
            this.dynamicCommentList = dynamicCommentList;
        }

        public int getDynamicPraise() {
            return dynamicPraise;
        }

        public void setDynamicPraise(int dynamicPraise) {
            this.dynamicPraise = dynamicPraise;
        }

        public int getDynamicType() {
            return dynamicType;
        }

        public void setDynamicType(int dynamicType) {
            this.dynamicType = dynamicType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getRelay() {
            return relay;
        }

        public void setRelay(int relay) {
            this.relay = relay;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public List<ZoneDynamicPraiseListEntity> getZoneDynamicPraiseList() {
            return zoneDynamicPraiseList;
        }

        public void setZoneDynamicPraiseList(List<ZoneDynamicPraiseListEntity> zoneDynamicPraiseList) {
            this.zoneDynamicPraiseList = zoneDynamicPraiseList;
        }

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public static class DynamicCommentListEntity {
            /**
             * commentId is a String, so Gson also accepts a numeric id and keeps it as text.
             * Compare it as a string, not as a number.
             */
            private String commentId;
            private String commentName;
            private String content;
            private long createdTime;
            private int id;
            private String name;
            /**
             * state and userId default to 0 when their keys are missing.
             */
            private int state;
            private String userFace;
            private int userId;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getCommentName() {
                return commentName;
            }

            public void setCommentName(String commentName) {
                this.commentName = commentName;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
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
        }

        /**
         * Each praise row holds only the praising user's id, name and userFace. A missing userId
         * reads as 0.
         */
        public static class ZoneDynamicPraiseListEntity {
            private String name;
            private String userFace;
            private int userId;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
        }
    }
}
