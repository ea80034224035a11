/*
 * Delivers the lesson table as a list of LessonTableBean result entities in callBackLesson.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.LessonTableBean;
import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface LessonTableCallBack extends BaseCallBack {
    void callBackLesson(List<LessonTableBean.ResultEntity> data);
}
