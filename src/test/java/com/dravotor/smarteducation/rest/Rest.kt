package com.dravotor.smarteducation.rest

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.api.login.LoginApi
import backend.BackendServer
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ACCOUNT
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.REFRESH__TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.network.RetrofitApi
import com.google.gson.JsonParser
import com.teldetia.base.preference.PreferencesUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the tests of this area share: a login as the account screen leaves it, and screen steps. */
object Rest {

    private val phones by lazy {
        JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject.getAsJsonArray("users")
            .associate { it.asJsonObject["account"].asString to it.asJsonObject["phone"]?.asString }
    }

    /** A password token with the SMS code the account gets, through the app's LoginApi; null when refused. */
    fun token(server: BackendServer, account: String, password: String): TokenModel? {
        val api = RetrofitApi.getInstance().createService(LoginApi::class.java)
        api.sendLoginCode(account, "002", 1).blockingFirst()
        return try {
            api.requestOAuthToken(account, password, "server", "password", server.lastSmsCode(phones[account]) ?: "").blockingFirst()
        } catch (e: Exception) {
            null
        }
    }

    /** Logs in and stores the login the way AccountLoginActivity stores it. */
    fun login(server: BackendServer, account: String, password: String) {
        val t = token(server, account, password)!!
        val u = RetrofitApi.getInstance().createService(LoginApi::class.java).getUserInfo(t.access_token, "002", 1, 1).blockingFirst()
        PreferencesUtil.getInstance().apply {
            setString(ACCESS_TOKEN, t.access_token)
            setString(REFRESH__TOKEN, t.refresh_token)
            setString(PERFECT, u.perfect?.toString())
            setString(LICENSE, u.licenseStatus?.toString())
            setString(USER_ID, u.userid.toString())
            setString(ACCOUNT_ID, u.account)
            setString(ACCOUNT, u.account)
            setString(NAME, u.name)
            setString(PORTRAIT, u.head_url)
            setString(ROLE_ID, u.role?.toString())
            setBoolean(IS_LOGIN, true)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val i = (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), cls)
        return Robolectric.buildActivity(cls, i).setup().get().also { idle() }
    }

    /** Launches the screen the last started intent names. */
    fun follow(): Activity {
        val intent = next()!!
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** The newest started intent; older ones are dropped. */
    fun next(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return app.nextStartedActivity.also { while (app.nextStartedActivity != null) Unit }
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun await(condition: () -> Boolean) = TestBackend.awaitUntil(condition = condition)
}

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
