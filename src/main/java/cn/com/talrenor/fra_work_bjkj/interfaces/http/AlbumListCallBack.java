/*
 * Hands a list of album result entries to the implementer, extending BaseCallBack with one method.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AlbumListBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface AlbumListCallBack extends BaseCallBack {
    public void albumListCallBack(List<AlbumListBean.ResultEntity> list);
}
