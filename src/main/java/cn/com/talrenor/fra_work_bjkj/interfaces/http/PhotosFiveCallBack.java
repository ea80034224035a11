/*
 * Receives a list of BjkjPhotosFiveBean result entities through callBackFivePhotos, extending
 * BaseCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface PhotosFiveCallBack extends BaseCallBack {

    void callBackFivePhotos(List<BjkjPhotosFiveBean.ResultEntity> list);
}
