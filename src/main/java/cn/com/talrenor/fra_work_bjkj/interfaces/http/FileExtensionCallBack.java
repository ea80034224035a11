/*
 * Hands back a URL string through onFileExtension.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface FileExtensionCallBack extends BaseCallBack{
    void onFileExtension(String url);
}
