/*
 * Returns a notice file URL string through onBackUrl.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface NoticeFileUrlCallBack extends BaseCallBack{
    void onBackUrl(String url);
}
