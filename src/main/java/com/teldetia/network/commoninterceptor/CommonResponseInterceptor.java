package com.teldetia.network.commoninterceptor;

import android.util.Log;

import java.io.IOException;

import m.c0;
import m.v;

public class CommonResponseInterceptor implements v {

    private static final String TAG = "ResponseInterceptor";

    private int retryNum = 0;
    private int maxRetry;

    public CommonResponseInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public c0 intercept(v.a chain) throws IOException {
        // The measured time covers everything chain.proceed does downstream, in milliseconds, and
        // is only logged; the response passes through unchanged.
        long time1 = System.currentTimeMillis();


        c0 response = chain.proceed(chain.request());
        long time2 = System.currentTimeMillis();
        Log.d(TAG, "requestTime=" + (time2 - time1));

        return response;
    }
}
