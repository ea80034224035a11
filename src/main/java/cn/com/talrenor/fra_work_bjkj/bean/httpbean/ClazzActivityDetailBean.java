/*
 * Models the detail of one class activity. ResultEntity holds the class name and one ZoneEntity,
 * which carries the activity's title, content, attachment URL, created and publish times,
 * counters, comment permission and two ids. The outer class declares no fields; only the nested
 * types carry data.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ClazzActivityDetailBean {

    public static class ResultEntity {
        /**
         * clazzName sits beside zone, not inside it, so it can still be read when zone is null.
         */
        private String clazzName;
        /**
         * If zone was never set, reading the activity's fields through getZone() throws a
         * NullPointerException.
         */
        private ZoneEntity zone;

        public String getClazzName() {
            return clazzName;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public ZoneEntity getZone() {
            return zone;
        }

        public void setZone(ZoneEntity zone) {
            this.zone = zone;
        }

        public static class ZoneEntity {
            /**
             * attachmentUrl is a single String, so this entity holds at most one attachment
             * reference.
             */
            private String attachmentUrl;
            private int commentCount;
            private String content;
            /**
             * createdTime and publishTime are longs, so each keeps values beyond the int limit of
             * 2147483647.
             */
            private long createdTime;
            /**
             * id and zoneId are two separate ints, and this class does not relate one to the
             * other.
             */
            private int id;
            /**
             * permitComment is an int, not a boolean, and no member here maps its values.
             */
            private int permitComment;
            private int praiseCount;
            private long publishTime;
            private String title;
            /**
             * visitCount, praiseCount and commentCount are stored as given, and no member here
             * increments them.
             */
            private int visitCount;
            private int zoneId;

            public String getAttachmentUrl() {
                return attachmentUrl;
            }

            public void setAttachmentUrl(String attachmentUrl) {
                this.attachmentUrl = attachmentUrl;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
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

            public int getPermitComment() {
                return permitComment;
            }

            public void setPermitComment(int permitComment) {
                this.permitComment = permitComment;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public void setVisitCount(int visitCount) {
                this.visitCount = visitCount;
            }

            public int getZoneId() {
                return zoneId;
            }

            public void setZoneId(int zoneId) {
                this.zoneId = zoneId;
            }
        }
    }
}
