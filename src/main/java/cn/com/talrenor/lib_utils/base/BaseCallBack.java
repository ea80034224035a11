/*
 * Reports a failed request by its id, a code and a message.
 */
package cn.com.talrenor.lib_utils.base;

public interface BaseCallBack {
    void onError(int requeId, int code, String message);
}
