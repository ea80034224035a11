package cn.com.talrenor.lib_utils.bean.work;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESMyAppListBean {

    public static class ResultEntity {
        private List<ESAppBean> myApps;
        private List<ESAppBean> myCompanyApps;
        private List<ESAppBean> mySortApps;

        public List<ESAppBean> getMyApps() {
            return myApps;
        }

        public void setMyApps(List<ESAppBean> myApps) {
            this.myApps = myApps;
        }

        public List<ESAppBean> getMyCompanyApps() {
            return myCompanyApps;
        }

        public void setMyCompanyApps(List<ESAppBean> myCompanyApps) {
            this.myCompanyApps = myCompanyApps;
        }

        public List<ESAppBean> getMySortApps() {
            return mySortApps;
        }

        public void setMySortApps(List<ESAppBean> mySortApps) {
            this.mySortApps = mySortApps;
        }
    }
}
