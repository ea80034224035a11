/*
 * Lets a caller forward activity results to the implementer and register an ActivityCallBack with
 * it.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces;

import android.content.Intent;

public interface FragmentCallBack {
    public void onActivityForResult(int requestCode, int resultCode, Intent data);

    public void setActivityCallBack(ActivityCallBack activityCallBack);

}
