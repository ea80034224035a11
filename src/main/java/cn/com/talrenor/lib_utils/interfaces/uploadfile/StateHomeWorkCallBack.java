/*
 * Callback extending BaseCallBack that delivers a list of per-student homework state entities
 * along with the position they belong to.
 */
package cn.com.talrenor.lib_utils.interfaces.uploadfile;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.StateWorkStudentBean;

import java.util.List;

public interface StateHomeWorkCallBack extends BaseCallBack {
	void onStudentHomeWorkState(int postion,List<StateWorkStudentBean.ResultEntity> resultEntity);

}
