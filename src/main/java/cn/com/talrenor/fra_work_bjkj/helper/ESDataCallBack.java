/*
 * No-op callback base; subclasses override only the single, list or error method they need.
 */
package cn.com.talrenor.fra_work_bjkj.helper;

import java.util.List;

public class ESDataCallBack<T> {
    public void callBack(T data) {

    }

    public void callBack(List<T> data) {

    }

    public void onError(int requesCode, String msg, int code) {

    }
}
