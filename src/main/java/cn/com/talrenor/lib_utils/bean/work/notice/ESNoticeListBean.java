/*
 * Holds one page of notices as Gson fills it from the result part of a reply. ResultEntity has the
 * page's list, its lastPage and nextPage values and a totalCount, and each ListEntity is one
 * notice row. The types only store what was parsed. With Gson's default naming a field is read
 * from the JSON key of the same name, so renaming a field leaves it at its default.
 */
package cn.com.talrenor.lib_utils.bean.work.notice;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESNoticeListBean {

    public static class ResultEntity {
        private boolean lastPage;
        /**
         * Null, not empty, when the reply lacks the key. getList hands out the same list, so
         * adding to it changes this bean.
         */
        private List<ListEntity> list;
        private int nextPage;
        /**
         * Both counters are int: a missing key leaves 0, and a number outside the int range makes
         * Gson's parse fail.
         */
        private int totalCount;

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

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Static nested, which lets Gson create it on its own. It is not Serializable, unlike the
         * file and user entities of the notice detail bean.
         */
        public static class ListEntity {
            private String companyName;
            private long createdTime;
            private int createdUid;
            private String createdUname;
            /**
             * id and noticeId are separate fields read from separate keys; nothing here ties one
             * to the other.
             */
            private int id;
            private int important;
            private String intro;
            private int noticeId;
            private int noticeType;
            /**
             * The two times are long while the ids and flags are int, so only these accept values
             * past the int range.
             */
            private long publishTime;
            private String title;
            /**
             * An int with no range check here; whatever number the reply sends is stored as given.
             */
            private int viewState;

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public int getCreatedUid() {
                return createdUid;
            }

            public void setCreatedUid(int createdUid) {
                this.createdUid = createdUid;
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

            public int getImportant() {
                return important;
            }

            public void setImportant(int important) {
                this.important = important;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public int getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(int noticeId) {
                this.noticeId = noticeId;
            }

            public int getNoticeType() {
                return noticeType;
            }

            public void setNoticeType(int noticeType) {
                this.noticeType = noticeType;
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

            public int getViewState() {
                return viewState;
            }

            public void setViewState(int viewState) {
                this.viewState = viewState;
            }
        }
    }
}
