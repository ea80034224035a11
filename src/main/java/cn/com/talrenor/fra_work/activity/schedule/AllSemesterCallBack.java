/*
 * Receives the full semester list on success; failures arrive through onError.
 */
package cn.com.talrenor.fra_work.activity.schedule;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

import java.util.List;

public interface AllSemesterCallBack<T> extends BaseCallBack {
    void onSucessSemester(List<T> ts);
}
