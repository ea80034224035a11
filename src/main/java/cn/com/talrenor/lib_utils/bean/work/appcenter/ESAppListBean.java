/*
 * Holds a list of app entries, each with an int id, a logo string and a name.
 */
package cn.com.talrenor.lib_utils.bean.work.appcenter;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESAppListBean {

    public static class ResultEntity {
        /**
         * Null when the input has no list key, so iterate only after a null check.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity {
            /**
             * Reads 0 when absent, so an entry without an id looks like id 0.
             */
            private int id;
            private String logo;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
