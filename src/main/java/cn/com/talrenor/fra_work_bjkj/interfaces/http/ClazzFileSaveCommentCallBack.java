/*
 * Reports the response of saving a file comment as a BaseReponseResult from the imported HTTP
 * library.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

public interface ClazzFileSaveCommentCallBack extends BaseCallBack {
    void onSaveComment(BaseReponseResult baseReponseResult);
}
