/*
 * Holds one page of message entries together with paging fields: first and last page flags, the
 * page number, page size, next page number and a sort value. Each ListEntity carries a title,
 * content text, an icon URL, a mobile URL, a creation time as a long and a viewState int. It also
 * holds a typeData object whose shape is whatever MessageCenterData declares. All access is
 * through plain getters and setters with no derived values.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import cn.com.talrenor.lib_utils.bean.messagecenter.MessageCenterData;
import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESMessageRemindBean {

    public static class ResultEntity {
        /**
         * The paging fields are independent values and nothing links them. Nothing here sets
         * nextPage to pageNo + 1 or derives lastPage from the list size. A caller paging forward
         * relies on whichever field the input actually fills.
         */
        private boolean firstPage;
        private boolean lastPage;
        /**
         * Null when the input has no list key and empty when it has an empty array. A page with no
         * messages can arrive in either form.
         */
        private List<ListEntity> list;
        private int nextPage;
        private int pageNo;
        private int pageSize;
        private int sort;

        public boolean isFirstPage() {
            return firstPage;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        /**
         * Defaults to false, so input with no lastPage key looks as if more pages follow.
         */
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

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public static class ListEntity {
            private int appId;
            private String content;
            /**
             * Held as a long, so values beyond the int range fit without overflow. The unit is
             * whatever the producer wrote.
             */
            private long createdTime;
            /**
             * Defaults to false when the key is absent. An entry without the flag therefore reads
             * as having no detail.
             */
            private boolean haveDetail;
            private String iconUrl;
            private int id;
            private String mobileUrl;
            private String title;
            private int type;
            /**
             * Kept as a typed object rather than raw text, so its fields come from
             * MessageCenterData. A missing key leaves it null, so check it before reading into it.
             */
            private MessageCenterData typeData;
            /**
             * A bare int code. An absent key reads 0, the same as a real code of 0.
             */
            private int viewState;

            public int getAppId() {
                return appId;
            }

            public void setAppId(int appId) {
                this.appId = appId;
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

            public boolean isHaveDetail() {
                return haveDetail;
            }

            public void setHaveDetail(boolean haveDetail) {
                this.haveDetail = haveDetail;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMobileUrl() {
                return mobileUrl;
            }

            public void setMobileUrl(String mobileUrl) {
                this.mobileUrl = mobileUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public MessageCenterData getTypeData() {
                return typeData;
            }

            public void setTypeData(MessageCenterData typeData) {
                this.typeData = typeData;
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
