/*
 * Passes the notice list result entity to the implementer through callBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.NoticeListBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface NoticeListCallBack extends BaseCallBack {
    public void callBack(NoticeListBean.ResultEntity data);
}
