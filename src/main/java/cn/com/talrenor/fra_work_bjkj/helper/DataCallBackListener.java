/*
 * Delivers one result of type T, adding to what BaseCallBack declares.
 */
package cn.com.talrenor.fra_work_bjkj.helper;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface DataCallBackListener<T> extends BaseCallBack {
    void callBack(T data);
}
