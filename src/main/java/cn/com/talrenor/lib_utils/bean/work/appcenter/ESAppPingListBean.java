/*
 * Holds a paged list of entries as Gson fills it from the result part of a reply. ResultEntity
 * carries the page values and the entry list, and each PingLunBean carries one entry's text, time,
 * score and user name. The fields only store what was parsed. With Gson's default naming, each
 * field name is the JSON key it reads.
 */
package cn.com.talrenor.lib_utils.bean.work.appcenter;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESAppPingListBean {

    public static class ResultEntity {
        private boolean lastPage;
        /**
         * Null, not empty, when the reply has no list key. The getter and setter pass the same
         * list reference, with no copy.
         */
        private List<PingLunBean> list;
        private int nextPage;

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public List<PingLunBean> getList() {
            return list;
        }

        public void setList(List<PingLunBean> list) {
            this.list = list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public static class PingLunBean {
            private String content;
            private long createdTime;
            /**
             * A JSON number with a fraction, such as 4.5, fits here as a float; a missing or null
             * key leaves 0.
             */
            private float score;
            private String userName;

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

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
