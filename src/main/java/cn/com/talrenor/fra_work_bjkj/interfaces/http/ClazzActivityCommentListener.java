/*
 * Receives the comment result entity for a class activity through onCommentCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface ClazzActivityCommentListener extends BaseCallBack {
    void onCommentCallBack(CommonCommentBean.ResultEntity result);
}
