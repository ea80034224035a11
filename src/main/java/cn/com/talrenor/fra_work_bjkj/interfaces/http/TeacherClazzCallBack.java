package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

/**
 * Delivers the grades and classes the signed-in teacher teaches (ESBJKJHelper.getTeacherClazz).
 */
public interface TeacherClazzCallBack extends BaseCallBack {

    void onTeacherClazzBack(SelectTeacherClazzBean.ResultEntity listClazz);
}
