/*
 * Lets a fragment receive the SelectPersonAcitvity that will get its selection callbacks.
 */
package cn.com.talrenor.fra_work_bjkj.fragment.clazzmanage;

import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.SelectPersonAcitvity;

/**
 * Desc：参加人列表选择回调接口
 */

public interface FragmentSelectPersonCallBack {
    void setActivityContext(SelectPersonAcitvity callBack);
}
