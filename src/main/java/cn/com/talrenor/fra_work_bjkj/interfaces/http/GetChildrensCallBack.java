/*
 * Receives the list of child entries bound to a parent, as ParentBindChildrensBean result
 * entities.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface GetChildrensCallBack extends BaseCallBack {
    void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list);
}
