package cn.com.talrenor.lib_utils.okgohttp.base;

import java.io.Serializable;

/**
 * The server's reply envelope: code (1 = ok), msg / message, and the result of type T.
 */
public class BaseResponse<T> implements Serializable {

    public int code;
    public String msg;
    public String message;
    public T result;
}
