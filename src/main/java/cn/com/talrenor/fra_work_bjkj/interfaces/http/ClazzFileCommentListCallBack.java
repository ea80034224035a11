/*
 * Passes a file comment result entity to the implementer, one entity per call.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentFileBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface ClazzFileCommentListCallBack extends BaseCallBack {
    void onCommentListCallBack(CommentFileBean.ResultEntity data);
}
