/*
 * Hands the implementer a BjkjClazzPersonListActivity, which ClazzPersonFragment keeps for
 * reporting member counts.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.clazzperson;

import cn.com.talrenor.fra_work_bjkj.activity.clazzperson.BjkjClazzPersonListActivity;

public interface FragmentPersonCallBack {
    void setActivityContext(BjkjClazzPersonListActivity activity);
}
