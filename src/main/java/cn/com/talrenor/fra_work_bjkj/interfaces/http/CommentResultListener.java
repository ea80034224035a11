/*
 * Passes a comment result entity along with an int phoneType value supplied by the caller.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentResultBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface CommentResultListener extends BaseCallBack {
    void onCommentResultCallBack(CommentResultBean.ResultEntity result, int phoneType);
}
