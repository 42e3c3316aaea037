package com.dravotor.smarteducation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import backend.BackendServer
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.PHONE
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.activity.login.AccountLoginActivity
import com.teldetia.base.preference.BasicDataPreferenceUtil
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.network.base.NetworkApi
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The backend stand-in on 127.0.0.1 with the app pointed at it (the README's setting), calls to it, and the way
 * through the app's start and login screens.
 */
object TestBackend {
    lateinit var server: BackendServer
    private val http = OkHttpClient()

    /** The stand-in running around each test of a class: `@get:Rule val backend = TestBackend.Running()`. */
    open class Running : ExternalResource() {
        override fun before() {
            server = BackendServer.start(0)
            System.setProperty(NetworkApi.BACKEND_PROPERTY, server.url())
        }

        override fun after() = server.stop()
    }

    /** A call to the stand-in at a path of its address (or a full address it handed out), a form posted when given; the answer's body. */
    fun bytes(path: String, form: String? = null, vararg header: String): ByteArray {
        val request = Request.Builder().url(if (path.startsWith("http")) path else server.url() + path).headers(Headers.of(*header))
        if (form != null) request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form))
        return http.newCall(request.build()).execute().use { it.body()!!.bytes() }
    }

    fun get(path: String, vararg header: String): String = String(bytes(path, null, *header), Charsets.UTF_8)

    fun post(path: String, form: String = "", vararg header: String): String = String(bytes(path, form, *header), Charsets.UTF_8)

    /** Runs the main looper until the condition holds: requests run on Rx's io threads. */
    fun awaitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) = Screens.await(timeoutMs, { shadowOf(Looper.getMainLooper()).idle() }, condition)

    /** The main screen the last [signIn] opened, to leave it and come back. */
    lateinit var main: ActivityController<MainActivity>

    /**
     * The program's start with the consent given on an earlier run, then a login through the app's own screens:
     * the zone tab opens the login screen, its number-auth page leads to the account login, and the SMS code the
     * stand-in sent to the bound phone completes it. Back on the main screen, which is returned resumed.
     */
    fun signIn(server: BackendServer, account: String, password: String): MainActivity {
        launch().findViewById<View>(R.id.tab_zone).performClick()
        main.pause()
        val login = open(started(main.get()))
        val page = authPage()
        page.findViewById<View>(R.id.tvSmsLog).performClick()
        val form = open(started(login)) as AccountLoginActivity
        submitAccount(form, account, password)
        val prefs = PreferencesUtil.getInstance()
        awaitUntil { prefs.getBoolean(IS_LOGIN, false) || form.findViewById<View>(R.id.code_container).visibility == View.VISIBLE }
        if (!prefs.getBoolean(IS_LOGIN, false)) {
            awaitUntil { server.lastSmsCode(prefs.getString(PHONE)) != null }
            form.findViewById<EditText>(R.id.input_code).setText(server.lastSmsCode(prefs.getString(PHONE)))
        }
        awaitUntil { prefs.getBoolean(IS_LOGIN, false) }
        page.dismiss()
        main.resume()
        awaitUntil { true }
        return main.get()
    }

    /** The program's start with the consent given on an earlier run: the main screen the launcher opens, kept in [main]. */
    fun launch(): MainActivity {
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
        val intent = started(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return main.get()
    }

    /** The number-auth page the login screens configure. */
    fun authPage(): Dialog {
        var page: Dialog? = null
        awaitUntil { page = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvSmsLog) != null }; page != null }
        return page!!
    }

    /** The account login form filled, its agreement ticked and submitted, once its presenter is ready. */
    fun submitAccount(form: AccountLoginActivity, account: String, password: String) {
        awaitUntil { form.mPresenter != null }
        form.findViewById<EditText>(R.id.et_account).setText(account)
        form.findViewById<EditText>(R.id.et_password).setText(password)
        form.findViewById<CheckBox>(R.id.cb_icon).isChecked = true
        form.findViewById<View>(R.id.tv_login).performClick()
        awaitUntil { true }
    }

    /** The screen [from] started, waited for. */
    fun started(from: Activity): Intent {
        var intent: Intent? = null
        awaitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}
