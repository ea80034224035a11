/*
 * Receives the detail result entity of a class activity through onDetailCallBack, extending
 * BaseCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface ClazzActivityDetailCallBack extends BaseCallBack {
    public void onDetailCallBack(ClazzActivityDetailBean.ResultEntity result);
}
