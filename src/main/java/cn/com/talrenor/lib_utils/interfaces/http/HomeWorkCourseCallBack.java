/*
 * Callback extending BaseCallBack that delivers a list of homework course result entities at once.
 */
package cn.com.talrenor.lib_utils.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.ESHomeWorkCourseBean;

import java.util.List;

public interface HomeWorkCourseCallBack extends BaseCallBack {

	void onCousreCallBack(List<ESHomeWorkCourseBean.ResultEntity> resultEntity);

}
