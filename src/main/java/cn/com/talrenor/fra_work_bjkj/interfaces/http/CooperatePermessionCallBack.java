/*
 * Receives a list of CooperatePermessionListBean result entities in a single onPermessionList
 * call, extending BaseCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CooperatePermessionListBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface CooperatePermessionCallBack extends BaseCallBack {
    //合作权限
    void onPermessionList(List<CooperatePermessionListBean.ResultEntity> result);
}
