/*
 * Delivers the photos-for-album result entity through onPhotosListCallBack, extending
 * BaseCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface PhotosListCallBack extends BaseCallBack {
    public void onPhotosListCallBack(GetPhotosForAlbumBean.ResultEntity list);
}
