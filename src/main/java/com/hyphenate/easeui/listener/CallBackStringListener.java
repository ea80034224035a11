/*
 * Single-method callback through which an operation hands one String result back to its caller.
 */
package com.hyphenate.easeui.listener;

public interface CallBackStringListener {
    /**
     * 回调
     */
    void callBack(String back);
}
