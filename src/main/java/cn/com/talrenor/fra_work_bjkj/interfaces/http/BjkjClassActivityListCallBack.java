/*
 * Delivers one class activity list result entity, which holds the data rather than a bare list.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface BjkjClassActivityListCallBack extends BaseCallBack {
    void onClazzActivityList(BjkjClassActivityListBean.ResultEntity result);
}
