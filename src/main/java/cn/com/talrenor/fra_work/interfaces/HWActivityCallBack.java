/*
 * Declares four activity callbacks: isYued, edit and select state changes, refreshing a position,
 * and going back.
 */
package cn.com.talrenor.fra_work.interfaces;

public interface HWActivityCallBack {

    void isYued();

    void onChangeState(int isEdit, boolean isSelect);

    void onRefreshPosition(int position);

    void back();

}
