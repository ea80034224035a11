/*
 * Callback extending BaseCallBack that delivers the result entity of a message-remind response.
 */
package cn.com.talrenor.lib_utils.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.ESMessageRemindBean;

public interface ESMessageRemindListener extends BaseCallBack {

	void onMessageRemind(ESMessageRemindBean.ResultEntity resultEntity);

}
