/*
 * Callback extending BaseCallBack that delivers a single StudentHomeWorkBean result entity to its
 * listener.
 */
package cn.com.talrenor.lib_utils.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.StudentHomeWorkBean;

/**
 * @desc   上传作业的完成学生
 */
public interface StudentHomeWorkCallBack extends BaseCallBack {
	void onStudentHomeWork(StudentHomeWorkBean.ResultEntity resultEntity);
}
