/*
 * Holds a response that carries a text message and a boolean outcome under the JSON key "result",
 * which lands in resultX. A missing key leaves resultX false, the same value as a false result.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

/**
 * 初始化自己的空间
 */
public class ESInitZoneBean extends BaseReponseResult {

    /**
     * message : 操作成功
     * result : true
     */

    private String message;
    @SerializedName("result")
    private boolean resultX;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResultX() {
        return resultX;
    }

    public void setResultX(boolean resultX) {
        this.resultX = resultX;
    }
}
