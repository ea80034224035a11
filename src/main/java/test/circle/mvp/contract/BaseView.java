/*
 * Loading indicator and error display callbacks that CircleView inherits.
 */
package test.circle.mvp.contract;

public interface BaseView{

    void showLoading(String msg);

    void hideLoading();

    void showError(String errorMsg,int errorCode);

}
