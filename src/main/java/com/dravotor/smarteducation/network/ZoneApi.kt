/*
 * Sets up one shared client for zone requests that attaches a tenant header and the stored zone
 * token to each call. It decodes bodies through the app's own Gson converter factory and passes
 * errors through unchanged. Callers get the single companion instance. createProxyService hands
 * every interface call to TokenRefreshHandler, while createService returns the bare Retrofit
 * implementation.
 */
package com.dravotor.smarteducation.network

import app.auth.token.TokenRefreshHandler
import app.network.converter.DoubleTypeAdapter
import app.network.converter.GsonConverterFactory
import app.network.converter.IntegerTypeAdapter
import app.network.converter.LongTypeAdapter
import com.google.gson.GsonBuilder
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.network.base.NetworkApi
import io.reactivex.functions.Function
import java.lang.reflect.Proxy
import okhttp3.Response
import okhttp3.Interceptor

/**
 * 校区
 */
open class ZoneApi : NetworkApi() {

    // Service calls are routed through a TokenRefreshHandler proxy
    fun <T> createProxyService(service: Class<T>): T {
        // The Retrofit implementation is created first, and the proxy forwards each call of the
        // requested interface to TokenRefreshHandler with this api instance.
        val t = getRetrofit(service).create(service)
        return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service), TokenRefreshHandler(t,this)) as T
    }

    fun <T> createService(service: Class<T>?): T {
        // A null class raises a RuntimeException before any Retrofit work is done.
        if (service == null) throw RuntimeException("Api service is null!")
        return getRetrofit(service).create(service)
    }

    override fun getInterceptor(): Interceptor {
        return TokenInterceptor.instance
    }

    override fun getConvertFactory(): retrofit2.Converter.Factory {
        // This is the app's own GsonConverterFactory rather than Retrofit's, given the same
        // lenient Gson with boxed and primitive numeric adapters as the other clients.
        return GsonConverterFactory.create(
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
        // A single erased instance is cast to the caller's T, which works because apply returns
        // its input untouched.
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

    private class TokenInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.addHeader("tenantId", "002")
            // The token is read from preferences on every request, with an empty-string default,
            // so a token stored later is sent on the next call without rebuilding the client.
            builder.addHeader("token", PreferencesUtil.getInstance().getString(ZONE_TOKEN, ""))
            return chain.proceed(builder.build())
        }

        companion object {
            val instance = TokenInterceptor()
        }
    }

    companion object {
        /**
         * The JVM getter is renamed so it does not collide with getLazyInstance. Lazy SYNCHRONIZED
         * creation builds exactly one ZoneApi.
         */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ZoneApi()
        }

        fun getInstance(): ZoneApi {
            return lazyInstance
        }

        fun getLazyInstance(): ZoneApi = lazyInstance
    }
}
