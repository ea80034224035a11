/*
 * Two status bar modes that the implementer switches between, one method each.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces;

public interface ActivityCallBack {
    public void touMingStatuBar();

    public void darkColorStatuBar();
}
