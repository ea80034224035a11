/*
 * Callback extending BaseCallBack through which a single HomeWorkDetailBean result entity is
 * handed over to the caller.
 */
package cn.com.talrenor.lib_utils.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkDetailBean;

/**
 * @desc  作业详情返回接口
 */
public interface HomeWorkDetailCallBack extends BaseCallBack {

	void onHomeWorkDetail(HomeWorkDetailBean.ResultEntity resultEntity);

}
