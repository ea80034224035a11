/*
 * Holds a response with a text message and a result typed Object, since the sample result is null.
 * The JSON key "result" is mapped onto resultX, so callers get null or whatever runtime type the
 * JSON carries, and must check before casting.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

/**
 * 修改用户的登录状态
 */

public class ESOutLoginBean extends BaseReponseResult {

    /**
     * message : 操作成功
     * result : null
     */

    private String message;
    @SerializedName("result")
    private Object resultX;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResultX() {
        return resultX;
    }

    public void setResultX(Object resultX) {
        this.resultX = resultX;
    }
}
