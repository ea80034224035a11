package cn.com.talrenor.lib_utils.bean.work.notice;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESNoticeInitInfoBean {

    public static class ResultEntity {
        private List<String> rights;

        public List<String> getRights() {
            return rights;
        }

        public void setRights(List<String> rights) {
            this.rights = rights;
        }
    }
}
