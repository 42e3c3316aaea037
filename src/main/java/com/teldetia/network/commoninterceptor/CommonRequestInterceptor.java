package com.teldetia.network.commoninterceptor;

import com.teldetia.network.base.IRequestInfo;

import java.io.IOException;

import m.a0;
import m.c0;
import m.v;

public class CommonRequestInterceptor implements v {

    private IRequestInfo requiredInfo;

    public CommonRequestInterceptor(IRequestInfo requiredInfo) {
        this.requiredInfo = requiredInfo;
    }

    @Override
    public c0 intercept(v.a chain) throws IOException {
        // Each request is rebuilt so every call through this interceptor carries the os entry set
        // to android.
        a0.a builder = chain.request().h();
        builder.a("os", "android");
        return chain.proceed(builder.b());
    }
}
