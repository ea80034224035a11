/*
 * Callback pair for one request: a typed result, or an error message and code.
 */
package test.circle.listener;

/**
 * 数据请求接口
 * 
 */
public interface IDataRequestListener<T> {
    void loadSuccess(T resultEntity);

    void loadError(String errorMsg, int errorCode);
}
