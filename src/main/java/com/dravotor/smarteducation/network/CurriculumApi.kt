/*
 * Sets up one shared client for curriculum requests, giving the base class a header interceptor, a
 * lenient Gson converter, a pass-through error mapper and test and production base addresses.
 * Every request passes through HeaderInterceptor, which reads the stored session values when the
 * request is sent, so values saved after login reach the next call. Callers get the single
 * instance from the companion and then call createProxyService or createService.
 */
package com.dravotor.smarteducation.network

import app.auth.token.TokenRefreshHandler
import app.network.converter.DoubleTypeAdapter
import app.network.converter.IntegerTypeAdapter
import app.network.converter.LongTypeAdapter
import com.google.gson.GsonBuilder
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.network.base.NetworkApi
import io.reactivex.functions.Function
import java.lang.reflect.Proxy
import okhttp3.Response
import okhttp3.Interceptor

/**
 * 课程表数据请求
 */
open class CurriculumApi : NetworkApi() {

    // Service calls are routed through a TokenRefreshHandler proxy
    fun <T> createProxyService(service: Class<T>): T {
        // The real Retrofit implementation is built first and only wrapped here, so each interface
        // call goes to TokenRefreshHandler along with this api instance.
        val t = getRetrofit(service).create(service)
        return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service), TokenRefreshHandler(t,this)) as T
    }

    fun <T> createService(service: Class<T>?): T {
        // Fails fast on null before Retrofit is touched, which matters for Java callers that can
        // pass null.
        if (service == null) throw RuntimeException("Api service is null!")
        return getRetrofit(service).create(service)
    }

    override fun getInterceptor(): Interceptor {
        return HeaderInterceptor.instance
    }

    override fun getConvertFactory(): retrofit2.Converter.Factory {
        // Each numeric type is registered under both its boxed and primitive class because Gson
        // matches adapters by exact type, so Int and Int? fields need separate entries. setLenient
        // lets through JSON that strict parsing would reject.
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
        // One untyped instance serves every T, since generics are erased and apply returns its
        // argument unchanged.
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

    private class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.addHeader("code", "COZ001")
            builder.addHeader("tenantId", "002")
            // Values are read on each request, with an empty-string default for a missing key.
            // addHeader appends, so a header the request already carries would be sent twice.
            builder.addHeader("token", PreferencesUtil.getInstance().getString(ZONE_TOKEN, ""))
            builder.addHeader("account", PreferencesUtil.getInstance().getString(ACCOUNT_ID,""))
            builder.addHeader("userid",PreferencesUtil.getInstance().getString(USER_ID,""))
            return chain.proceed(builder.build())
        }

        companion object {
            val instance = HeaderInterceptor()
        }
    }

    companion object {
        /**
         * Renames the JVM getter so it does not share a signature with getLazyInstance below.
         * SYNCHRONIZED means concurrent first calls build only one instance.
         */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CurriculumApi()
        }

        fun getInstance(): CurriculumApi {
            return lazyInstance
        }

        fun getLazyInstance(): CurriculumApi = lazyInstance
    }
}
