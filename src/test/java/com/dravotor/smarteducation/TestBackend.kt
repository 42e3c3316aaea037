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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app at it (the README's setting).
 */
object TestBackend {

    fun start(): BackendServer = BackendServer.start(0).also {
        System.setProperty(NetworkApi.BACKEND_PROPERTY, it.url())
    }

    /** Runs the main looper until the condition holds: requests run on Rx's io threads. */
    fun awaitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
    }

    /**
     * The program's start with the consent given on an earlier run, then a login through the app's own screens:
     * the zone tab opens the login screen, its number-auth page leads to the account login, and the SMS code the
     * stand-in sent to the bound phone completes it. Back on the main screen, which is returned resumed.
     */
    /** The main screen the last [signIn] opened, to leave it and come back. */
    lateinit var main: ActivityController<MainActivity>

    fun signIn(server: BackendServer, account: String, password: String): MainActivity {
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        main.get().findViewById<View>(R.id.tab_zone).performClick()
        main.pause()
        val login = open(started(main.get()))
        var page: Dialog? = null
        awaitUntil { page = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvSmsLog) != null }; page != null }
        page!!.findViewById<View>(R.id.tvSmsLog).performClick()
        val form = open(started(login)) as AccountLoginActivity
        awaitUntil { form.mPresenter != null }
        form.findViewById<EditText>(R.id.et_account).setText(account)
        form.findViewById<EditText>(R.id.et_password).setText(password)
        form.findViewById<CheckBox>(R.id.cb_icon).isChecked = true
        form.findViewById<View>(R.id.tv_login).performClick()
        val prefs = PreferencesUtil.getInstance()
        awaitUntil { prefs.getBoolean(IS_LOGIN, false) || form.findViewById<View>(R.id.code_container).visibility == View.VISIBLE }
        if (!prefs.getBoolean(IS_LOGIN, false)) {
            awaitUntil { server.lastSmsCode(prefs.getString(PHONE)) != null }
            form.findViewById<EditText>(R.id.input_code).setText(server.lastSmsCode(prefs.getString(PHONE)))
        }
        awaitUntil { prefs.getBoolean(IS_LOGIN, false) }
        page!!.dismiss()
        main.resume()
        awaitUntil { true }
        return main.get()
    }

    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        awaitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}
