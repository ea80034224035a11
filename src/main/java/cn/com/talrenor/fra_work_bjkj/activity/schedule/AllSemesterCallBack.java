/*
 * Declares the success callback that receives a loaded list of semesters, on top of BaseCallBack's
 * members.
 */
package cn.com.talrenor.fra_work_bjkj.activity.schedule;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface AllSemesterCallBack<T> extends BaseCallBack {

    void onSucessSemester(List<T> list);
}
