/*
 * Delivers the message board list result entity through onMessageBoardList, extending
 * BaseCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.MessageBoardListBen;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface MessageBoardListCallBack extends BaseCallBack {
    public void onMessageBoardList(MessageBoardListBen.ResultEntity result);
}
