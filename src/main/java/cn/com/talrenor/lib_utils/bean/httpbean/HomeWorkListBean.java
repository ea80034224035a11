/*
 * Holds one page of homework summaries: the page's list, a lastPage flag and the nextPage number.
 * Each ListEntity carries an id, a zoneId, content text, creator name, subject name and a long
 * creation time. The flag and the next page number are separate fields, so stopping on lastPage
 * and requesting nextPage are independent checks.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class HomeWorkListBean {

    public static class ResultEntity {
        /**
         * Defaults to false, so input with no lastPage key looks as if more pages follow.
         */
        private boolean lastPage;
        private List<ListEntity> list;
        /**
         * Reads 0 when absent. A caller that requests nextPage without checking would then ask for
         * page 0.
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
            private String content;
            /**
             * A long, so large time values fit without int overflow; it reads 0 when absent.
             */
            private long createdTime;
            private String createdUname;
            /**
             * id and zoneId are separate ints, and both read 0 when their keys are missing.
             */
            private int id;
            private String subjectName;
            private int zoneId;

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

            public String getCreatedUname() {
                return createdUname;
            }

            public void setCreatedUname(String createdUname) {
                this.createdUname = createdUname;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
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
