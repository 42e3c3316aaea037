/*
 * Sets up a shared client whose requests carry a fixed tenant header and an Authorization value
 * taken from ApiConstants, plus the same lenient Gson converter and pass-through error mapper.
 * Unlike the proxy-based clients, it returns plain Retrofit services with no wrapper. Callers take
 * the single companion instance and call createService, or createServiceOrThrow when the class may
 * be null.
 */
package com.dravotor.smarteducation.network

import app.network.converter.DoubleTypeAdapter
import app.network.converter.IntegerTypeAdapter
import app.network.converter.LongTypeAdapter
import app.remote.ApiConstants
import com.google.gson.GsonBuilder
import com.teldetia.network.base.NetworkApi
import io.reactivex.functions.Function
import java.io.IOException
import okhttp3.Response
import okhttp3.Interceptor

/**
 * The Api Configuration
 */
open class RetrofitApi : NetworkApi() {

    fun <T> createService(service: Class<T>): T {
        return getRetrofit(service).create(service)
    }

    /**
     * Takes a nullable class for Java callers and throws a RuntimeException with its own message
     * on null. With createService, Kotlin's parameter check rejects null instead.
     */
    fun <T> createServiceOrThrow(service: Class<T>?): T {
        if (service == null) throw RuntimeException("Api service is null!")
        return getRetrofit(service).create(service)
    }

    override fun getInterceptor(): Interceptor {
        return AuthHeaderInterceptor.instance
    }

    override fun getConvertFactory(): retrofit2.Converter.Factory {
        // Boxed and primitive classes are both registered because Gson picks adapters by exact
        // type, so Long and Long? fields each need an entry.
        return retrofit2.converter.gson.GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
                .registerTypeAdapter(Double::class.java, DoubleTypeAdapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
                .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
                .setLenient()
                .create()
        )
    }

    override fun getTest(): String {
        return "http://mobile-gateway.test.example"
    }

    override fun <T> getAppErrorHandler(): Function<T, T> {
        // The cast holds for any T because apply returns its argument unchanged.
        return PassThroughErrorHandler.instance as Function<T, T>
    }

    override fun getFormal(): String {
       return "https://mobile-gateway.prod.example"
    }

    override fun exitLogin() {

    }

    private class PassThroughErrorHandler<T, R> : Function<T, T> {

        @Throws(Exception::class)
        override fun apply(t: T): T {
            return t

        }

        companion object {
            val instance = PassThroughErrorHandler<Any, Any>()
        }
    }

    private class AuthHeaderInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.addHeader("tenantId", "002")
            // authHeader() is called for every request, so a changed credential takes effect from
            // the next call on.
            builder.addHeader("Authorization", ApiConstants.authHeader())
            return chain.proceed(builder.build())
        }

        companion object {
            val instance = AuthHeaderInterceptor()
        }
    }


    companion object {
        @get:JvmName("lazyInstanceValue")
        val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitApi()
        }

        fun getInstance(): RetrofitApi {
            return lazyInstance
        }

        fun getLazyInstance(): RetrofitApi = lazyInstance
    }
}
