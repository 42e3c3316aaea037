package com.dravotor.smarteducation.home

import android.view.View
import android.view.ViewGroup
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.USER_ID
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.teldetia.base.preference.PreferencesUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** Talks to the backend stand-in directly, to set up and check its state around the app's screens. */
class Backend {
    val url: String = TestBackend.start().url().trimEnd('/')
    private val http = OkHttpClient()

    fun call(method: String, path: String): JsonObject {
        val builder = Request.Builder().url("$url/$path")
        if (method == "POST") builder.post(RequestBody.create(null, ByteArray(0)))
        http.newCall(builder.build()).execute().use { return JsonParser().parse(it.body()!!.string()).asJsonObject }
    }

    /** Signs in with account and password (as the account login does) and stores the session the screens read. */
    fun login(account: String, password: String, role: Int, userId: Int, name: String): String {
        call("GET", "passport/cg/checkUserNameAndPassword?userName=$account&password=$password")
        val token = call("POST", "passport/oauth/token?username=$account&uroleId=$role")["access_token"].asString
        PreferencesUtil.getInstance().apply {
            setBoolean(IS_LOGIN, true)
            setString(ACCESS_TOKEN, token)
            setString(USER_ID, userId.toString())
            setString(NAME, name)
        }
        return token
    }

    fun details(id: Int, token: String = ""): JsonObject =
        call("GET", "plat/api/app/news/details?id=$id&access_token=$token")["data"].asJsonObject
}

fun View.allViews(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

fun SmartRefreshLayout.noMoreData(): Boolean =
    SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(this)
