/*
 * Delivers the class member result; ClazzPersonFragment implements it to build its student or
 * teacher rows.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface ClazzPersonCallBack extends BaseCallBack {
    void onClazzPersonCallBack(ClazzPersonBean.ResultEntity listPerson);
}
