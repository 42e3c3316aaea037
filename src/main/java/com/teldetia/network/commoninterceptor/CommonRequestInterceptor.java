/*
 * Adds an "os" header with value "android" to every outgoing request before passing it down the
 * OkHttp chain; the stored request info plays no part in this.
 */
package com.teldetia.network.commoninterceptor;

import com.teldetia.network.base.IRequestInfo;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class CommonRequestInterceptor implements Interceptor {

    private IRequestInfo requiredInfo;

    public CommonRequestInterceptor(IRequestInfo requiredInfo) {
        this.requiredInfo = requiredInfo;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already has an "os" header
        // ends up with both values.
        builder.addHeader("os", "android");
        return chain.proceed(builder.build());
    }
}
