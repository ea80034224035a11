/*
 * Hands one TXLBean result entity to the implementer through onTXLCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.TXLBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

/**
 * 通讯录数据回调
 */
public interface TXLCallBack extends BaseCallBack{
    void onTXLCallBack(TXLBean.ResultEntity resultEntity);
}
