/*
 * Turns any error in an RxJava stream into a failing Observable that carries the error from
 * ExceptionHandle.handleException, for use with onErrorResumeNext.
 */
package com.teldetia.network.errorhandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class HttpErrorHandler<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public ObservableSource<T>  apply(Throwable e) throws Exception {
        return Observable.error(ExceptionHandle.handleException(e));
    }
}
