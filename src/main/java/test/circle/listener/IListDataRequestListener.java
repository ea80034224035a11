/*
 * Callback for a request that yields a list: the list, or an error message only.
 */
package test.circle.listener;

import java.util.List;

public interface IListDataRequestListener<T> {
    void loadSuccess(List<T> resultEntity);

    void loadError(String errorMsg);
}
