/*
 * Logs how long each request takes to pass through the rest of the OkHttp chain and returns the
 * response unchanged.
 */
package com.teldetia.network.commoninterceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;

public class CommonResponseInterceptor implements Interceptor {

    private static final String TAG = "ResponseInterceptor";

    private int retryNum = 0;
    private int maxRetry;

    public CommonResponseInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Timing starts before proceed, so the logged figure covers later interceptors and the
        // network round trip, not only the server's time.
        long time1 = System.currentTimeMillis();


        Response response = chain.proceed(chain.request());
        long time2 = System.currentTimeMillis();
        Log.d(TAG, "requestTime=" + (time2 - time1));

        return response;
    }
}
