/*
 * Callback taking a message id, a type id and a phone type through deleteMessageBoard.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface DeleteMessageBoradCallBack extends BaseCallBack {
    void deleteMessageBoard(int messageId, int typeId, int phoneType);
}
