/*
 * Receives permission user entries as a list, with the bean type taken from the shared utils
 * library.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;

import java.util.List;

public interface PermessionUserListCallBack extends BaseCallBack {
    void onPermessionUserList(List<PermessionUserListBean.ResultEntity> result);
}
