/*
 * Declares the success callback that receives a loaded timetable list, on top of BaseCallBack's
 * members.
 */
package cn.com.talrenor.fra_work_bjkj.activity.schedule;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface ScheduleCallBack<T> extends BaseCallBack {

    void onSucessTable(List<T> list);
}
