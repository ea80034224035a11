/*
 * Empty marker interface, extended here by CircleContract.Presenter.
 */
package test.circle.mvp.contract;

public interface BasePresenter {

}
