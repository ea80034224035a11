/*
 * Passes a detail info result entity to the implementer through callBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.DetailInfoBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface NewsListCallBack extends BaseCallBack {
    public void callBack(DetailInfoBean.ResultEntity result);
}
