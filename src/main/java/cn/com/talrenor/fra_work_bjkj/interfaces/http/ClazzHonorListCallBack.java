/*
 * Delivers the class honor result entity to the implementer through onClazzHonorCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface ClazzHonorListCallBack extends BaseCallBack {
    void onClazzHonorCallBack(ClazzHonorBean.ResultEntity data);
}
