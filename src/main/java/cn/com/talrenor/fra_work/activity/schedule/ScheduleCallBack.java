/*
 * Receives the lesson-table entries on success; failures arrive through onError.
 */
package cn.com.talrenor.fra_work.activity.schedule;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface ScheduleCallBack<T> extends BaseCallBack {
    void onSucessTable(List<T> ts);
}
