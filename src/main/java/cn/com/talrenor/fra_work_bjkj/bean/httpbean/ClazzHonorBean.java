/*
 * Describes one page of a list reply as plain fields that Gson fills by reflection: ResultEntity
 * holds the lastPage flag, the nextPage number and the rows of ListEntity, and each row carries
 * ids, a name, an image URL, a position, a type and a creation time. Every getter returns its
 * stored field and every setter replaces it; nothing is computed.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ClazzHonorBean {

    /**
     * Static, so Gson can build it without an enclosing ClazzHonorBean instance; JSON keys bind to
     * the field names below, so renaming a field changes which key it reads.
     */
    public static class ResultEntity {
        private boolean lastPage;
        /**
         * Null, not empty, when the reply has no list key, so callers must check before iterating.
         */
        private List<ListEntity> list;
        /**
         * Stays 0 when the key is absent, just as lastPage stays false.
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
            /**
             * long so values above 2,147,483,647 parse; an int field would make Gson fail the
             * whole reply.
             */
            private long createdTime;
            private int honorDetailId;
            private int id;
            private String imageUrl;
            private String name;
            private int position;
            private int type;

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public int getHonorDetailId() {
                return honorDetailId;
            }

            public void setHonorDetailId(int honorDetailId) {
                this.honorDetailId = honorDetailId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
