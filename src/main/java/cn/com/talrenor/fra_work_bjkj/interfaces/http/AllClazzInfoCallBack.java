/*
 * Receives the result entries for all classes as one list, extending BaseCallBack with a single
 * delivery method.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AllClazzListBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface AllClazzInfoCallBack extends BaseCallBack {
    public void onAllClazzCallBack(List<AllClazzListBean.ResultEntity> data);
}
