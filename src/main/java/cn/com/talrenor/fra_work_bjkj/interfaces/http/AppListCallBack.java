/*
 * Passes the list entries nested in a main app info result to the implementer through callBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.MainAppInfoBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface AppListCallBack extends BaseCallBack {
    public void callBack(List<MainAppInfoBean.ResultEntity.ListEntity> list);
}
