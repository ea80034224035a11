/*
 * Callback extending BaseCallBack that hands over one HomeWorkListBean result entity.
 */
package cn.com.talrenor.lib_utils.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkListBean;

public interface HomeWorkListCallBack extends BaseCallBack {

	void onHomeWorkList(HomeWorkListBean.ResultEntity resultEntity);

}
