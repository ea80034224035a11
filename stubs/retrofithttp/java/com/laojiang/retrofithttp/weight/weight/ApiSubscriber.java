// Stand-in for retrofithttp's ApiSubscriber: a Flowable subscriber that requests everything and
// hands each item to onSuceess and any failure to onError(message, code) — the reply's code for
// an ApiException, the HTTP status for an HTTP error, -1 otherwise. cancel() stops delivery.
package com.laojiang.retrofithttp.weight.weight;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import retrofit2.HttpException;

public abstract class ApiSubscriber<T> implements FlowableSubscriber<T> {

    private volatile Subscription subscription;
    private volatile boolean cancelled;

    protected abstract void onError(String message, int code);

    protected abstract void onSuceess(T t);

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        if (cancelled) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onNext(T t) {
        if (!cancelled) onSuceess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (cancelled) return;
        if (e instanceof ApiException) {
            onError(e.getMessage(), ((ApiException) e).getCode());
        } else if (e instanceof HttpException) {
            onError(e.getMessage(), ((HttpException) e).code());
        } else {
            e.printStackTrace();
            onError(e.getMessage(), -1);
        }
    }

    @Override
    public void onComplete() {
    }

    /** Stops the request; no callback follows. */
    public void cancel() {
        cancelled = true;
        Subscription s = subscription;
        if (s != null) s.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
