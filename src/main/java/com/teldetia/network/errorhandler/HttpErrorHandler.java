package com.teldetia.network.errorhandler;

import g.a.e_2;
import g.a.h_2;
import g.a.p.d_2;

public class HttpErrorHandler<T> implements d_2<Throwable, h_2<T>> {
    @Override
    public h_2<T>  apply(Throwable e) throws Exception {
        // Every Throwable is first converted by ExceptionHandle.handleException, then passed to
        // e_2.f.
        return e_2.f(ExceptionHandle.handleException(e));
    }
}
