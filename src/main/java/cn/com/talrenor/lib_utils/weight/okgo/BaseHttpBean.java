/*
 * Plain holder for a response with an integer code, a status message and a result string. Each
 * setter returns this, so one chained expression can fill in a whole bean.
 */
package cn.com.talrenor.lib_utils.weight.okgo;

/**
 * 接口的基类
 **/
public class BaseHttpBean {

    private int code;
    private String message;   // 状态信息
    private String result;

    public int getCode() {
        return code;
    }

    public BaseHttpBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseHttpBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getResult() {
        return result;
    }

    public BaseHttpBean setResult(String result) {
        this.result = result;
        return this;
    }
}
