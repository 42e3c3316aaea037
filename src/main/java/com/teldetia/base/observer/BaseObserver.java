/*
 * Adapts an RxJava Observer to a presenter's lifecycle. Each subscription's Disposable goes to the
 * presenter, and items or errors arriving while no view is attached are dropped before reaching
 * onSuccess or onFailure.
 */
package com.teldetia.base.observer;

import com.teldetia.base.presenter.BasePresenterIml;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Function:支援生命週期的Rxjava
 */

public abstract class BaseObserver<T> implements Observer<T> {
    public BasePresenterIml presenterIml;

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable throwable);

    public BaseObserver(BasePresenterIml presenterIml) {
        this.presenterIml = presenterIml;
    }

    @Override
    public void onSubscribe(Disposable d) {

        // Disposing the presenter's container in onPresenterDestroyed then cancels this
        // subscription.
        presenterIml.addDisposable(d);
    }

    @Override
    public void onNext(T t) {
        if (!presenterIml.isAttachedView()) {
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if(!presenterIml.isAttachedView()){
            return;
        }
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
