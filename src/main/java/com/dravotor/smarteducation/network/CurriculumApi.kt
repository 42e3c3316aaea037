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
import g.a.p.d_2
import java.lang.reflect.Proxy
import m.c0
import m.v

/**
 * 课程表数据请求
 */
open class CurriculumApi : NetworkApi() {

    // Service calls are routed through a TokenRefreshHandler proxy
    fun <T> createProxyService(service: Class<T>): T {
        // Every call on the returned object goes through TokenRefreshHandler, which is given the
        // real service and this API. java.lang.reflect.Proxy accepts only interfaces, so service
        // must be one.
        val t = getRetrofit(service).d(service)
        return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service), TokenRefreshHandler(t,this)) as T
    }

    fun <T> createService(service: Class<T>?): T {
        // A null class fails here with a RuntimeException before getRetrofit is reached.
        if (service == null) throw RuntimeException("Api service is null!")
        return getRetrofit(service).d(service)
    }

    override fun getInterceptor(): v {
        return HeaderInterceptor.instance
    }

    override fun getConvertFactory(): r.e_2.a {
        // Lenient Gson lets responses that are not strict JSON still be parsed. The registered
        // adapters take over reading of these number types.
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
            /**
             * One shared instance serves every T because apply returns its argument unchanged.
             * This lets the unchecked cast in getAppErrorHandler hold under erasure.
             */
            val instance = PassThroughErrorHandler<Any, Any>()
        }
    }

    private class HeaderInterceptor : v {
        override fun intercept(chain: v.a): c0 {
            val builder = chain.request().h()
            builder.a("code", "COZ001")
            builder.a("tenantId", "002")
            // Preferences are read on every request, so a newly stored token, account or user id
            // takes effect on the next call without rebuilding the client. The default is "" when
            // nothing is stored.
            builder.a("token", PreferencesUtil.getInstance().getString(ZONE_TOKEN, ""))
            builder.a("account", PreferencesUtil.getInstance().getString(ACCOUNT_ID,""))
            builder.a("userid",PreferencesUtil.getInstance().getString(USER_ID,""))
            return chain.proceed(builder.b())
        }

        companion object {
            val instance = HeaderInterceptor()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance share one CurriculumApi.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CurriculumApi()
        }

        fun getInstance(): CurriculumApi {
            return lazyInstance.value
        }
    }
}
