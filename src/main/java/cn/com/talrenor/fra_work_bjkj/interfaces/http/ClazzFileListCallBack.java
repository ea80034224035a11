/*
 * Passes the class file list result entity to the implementer through onClazzFileListBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface ClazzFileListCallBack extends BaseCallBack {
    void onClazzFileListBack(ClazzFileListBean.ResultEntity data);
}
