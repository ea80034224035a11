/*
 * Models one page of a paged class-activity list. ResultEntity holds the page's items, a lastPage
 * flag and a nextPage number. Each ListEntity holds one activity's title, content, two times,
 * comment and praise counters, comment permission, praise state and thumbnail URL. The outer class
 * has no fields; only the nested types carry data.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class BjkjClassActivityListBean {

    public static class ResultEntity {
        /**
         * lastPage defaults to false, so a page whose flag is missing reads as having more pages
         * after it.
         */
        private boolean lastPage;
        /**
         * list can be null as well as empty.
         */
        private List<ListEntity> list;
        /**
         * nextPage is a plain int that defaults to 0, and nothing here ties it to lastPage, so the
         * two have to be read together.
         */
        private int nextPage;

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public static class ListEntity {
            private int commentCount;
            private String content;
            /**
             * createdTime and publishTime are separate longs, and this class neither relates nor
             * orders them.
             */
            private long createdTime;
            private int id;
            /**
             * permitComment and praiseState are ints, not booleans, so they can hold values other
             * than 0 and 1; no member here maps those values.
             */
            private int permitComment;
            /**
             * praiseCount and commentCount are stored as given, and nothing here updates them when
             * praiseState changes.
             */
            private int praiseCount;
            private int praiseState;
            private long publishTime;
            private String thumbnailUrl;
            private String title;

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

            public int getPraiseState() {
                return praiseState;
            }

            public void setPraiseState(int praiseState) {
                this.praiseState = praiseState;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
