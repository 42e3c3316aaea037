package com.dravotor.smarteducation.network

import app.network.converter.DoubleTypeAdapter
import app.network.converter.IntegerTypeAdapter
import app.network.converter.LongTypeAdapter
import app.remote.ApiConstants
import com.google.gson.GsonBuilder
import com.teldetia.network.base.NetworkApi
import g.a.p.d_2
import java.io.IOException
import m.c0
import m.v

/**
 * The Api Configuration
 */
open class RetrofitApi : NetworkApi() {

    fun <T> createService(service: Class<T>): T {
        // There is no null check and no TokenRefreshHandler proxy here. Use createServiceOrThrow
        // to fail early on a null class.
        return getRetrofit(service).d(service)
    }

    fun <T> createServiceOrThrow(service: Class<T>?): T {
        if (service == null) throw RuntimeException("Api service is null!")
        return getRetrofit(service).d(service)
    }

    override fun getInterceptor(): v {
        return AuthHeaderInterceptor.instance
    }

    override fun getConvertFactory(): r.e_2.a {
        // This uses the same Gson setup as CurriculumApi: lenient parsing plus the custom number
        // adapters.
        return r.q.a.a.d(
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

    override fun <T> getAppErrorHandler(): d_2<T, T> {
        // The shared pass-through instance returns each result unchanged. The cast only satisfies
        // the generic signature.
        return PassThroughErrorHandler.instance as d_2<T, T>
    }

    override fun getFormal(): String {
       return "https://mobile-gateway.prod.example"
    }

    override fun exitLogin() {

    }

    private class PassThroughErrorHandler<T, R> : d_2<T, T> {

        @Throws(Exception::class)
        override fun apply(t: T): T {
            return t

        }

        companion object {
            val instance = PassThroughErrorHandler<Any, Any>()
        }
    }

    private class AuthHeaderInterceptor : v {

        @Throws(IOException::class)
        override fun intercept(chain: v.a): c0 {
            val builder = chain.request().h()
            builder.a("tenantId", "002")
            // ApiConstants.authHeader() is called on every request, so this interceptor caches no
            // Authorization value. Unlike the other APIs, no stored token preference is sent.
            builder.a("Authorization", ApiConstants.authHeader())
            return chain.proceed(builder.b())
        }

        companion object {
            val instance = AuthHeaderInterceptor()
        }
    }


    companion object {
        /**
         * Synchronized lazy init creates only one RetrofitApi even when first accessed from
         * several threads.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitApi()
        }

        fun getInstance(): RetrofitApi {
            return lazyInstance.value
        }
    }
}
