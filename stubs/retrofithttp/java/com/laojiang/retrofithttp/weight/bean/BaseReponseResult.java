// Stand-in for retrofithttp's BaseReponseResult: the server's reply envelope {code, msg|message,
// result}. code and msg are plain Gson fields; result and message are transient so that subclasses
// can map "result"/"message" to fields of their own — RJRetrofitHttp's Gson fills them for
// BaseReponseResult<T> (result read as T).
package com.laojiang.retrofithttp.weight.bean;

public class BaseReponseResult<T> {

    private int code;
    private String msg;
    private transient String message;
    private transient T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** The reply's "msg", or its "message" when there is no "msg". */
    public String getMsg() {
        return msg != null ? msg : message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /** Set by ReplyTypeAdapterFactory from the reply's "message". */
    void replyMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseReponseResult{code=" + code + ", msg='" + getMsg() + "', result=" + result + "}";
    }
}
