/*
 * Holds one cancellable request: the tag it was registered under, a request code and its
 * ApiSubscriber. ESHelper keeps these in a list and matches tags with equals in cancelRequest. The
 * setters return this, so fields can be chained after the no-argument constructor.
 */
package cn.com.talrenor.lib_utils;

import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

public class RequestBean {
    private Object tag;

    private int requestCode;

    private ApiSubscriber subscriber;

    public int getRequestCode() {
        return requestCode;
    }

    public Object getTag() {
        return tag;
    }

    public RequestBean() {
    }

    public RequestBean(Object tag, ApiSubscriber subscriber) {
        this.tag = tag;
        this.subscriber = subscriber;
    }

    public RequestBean setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBean setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ApiSubscriber getSubscriber() {
        return subscriber;
    }

    public RequestBean setSubscriber(ApiSubscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }
}
