/*
 * Gson-mapped result of a share request. It extends BaseReponseResult and binds the JSON keys
 * "message" and "result" to messageX and resultX; resultX is a nested ShareInfo carrying a url and
 * a pwd string.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

public class AddShareBean extends BaseReponseResult {
    /**
     * Typed Object so Gson accepts whatever JSON value arrives under "message", such as a string,
     * number or object, without failing.
     */
    @SerializedName("message")
    private Object messageX;
    @SerializedName("result")
    private ShareInfo resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public ShareInfo getResultX() {
        return resultX;
    }

    public void setResultX(ShareInfo resultX) {
        this.resultX = resultX;
    }

    /**
     * Link and password pair from the "result" key; toString wraps both values in single quotes,
     * and a null field prints as null.
     */
    public static class ShareInfo {
        private String url;
        private String pwd;

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "url='" + url + '\'' +
                    ", pwd='" + pwd + '\'' +
                    '}';
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}
