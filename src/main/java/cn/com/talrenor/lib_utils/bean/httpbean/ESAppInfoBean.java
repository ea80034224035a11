/*
 * Carries the four fields of an app-version reply: a URL, the update text, and the version both as
 * text and as an int.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESAppInfoBean {

    public static class ResultEntity {
        private String appUrl;
        private String updateContent;
        private String version;
        /**
         * Only versionCode is numeric, so ordering two versions is a plain int compare. version
         * stays as sent, and a missing versionCode reads as 0.
         */
        private int versionCode;

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
