/*
 * Delivers the class info result entity to the implementer in onClazzInfoBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface BjkjClazzInfoCallBack extends BaseCallBack {

    void onClazzInfoBack(BjkjClazzInfoBean.ResultEntity data);
}
