/*
 * Runs the first start under Robolectric. SplashActivity is built, and the intent it queues must
 * open SecondStepActivity, whose consent popup sits in its own window and is found through
 * Screens.onScreen. Accepting stores IS_ACCEPT and leads to MainActivity, whose view tree is
 * searched until a shown RecyclerView has items; a later splash then goes straight to
 * MainActivity. Refusing finishes the consent screen with nothing started and IS_ACCEPT still
 * false.
 */
package com.dravotor.smarteducation.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.activity.login.SecondStepActivity
import com.teldetia.base.preference.BasicDataPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: splash, first-run consent, then the main screen with the home tab's news.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val backend = TestBackend.Running()

    /** The consent window's button, found among all windows on screen (the popup is its own window). */
    private fun consentButton(id: Int): View? = Screens.onScreen(id)

    private fun <T : Activity> open(intent: Intent, cls: Class<T>): T {
        // buildActivity creates cls whatever the intent names, so this check is what proves the
        // app chose that screen.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    private fun consent(): SecondStepActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = open(shadowOf(splash).nextStartedActivity, SecondStepActivity::class.java)
        // The popup appears only after the activity is set up, so the helper waits until its
        // confirm button is on screen.
        TestBackend.awaitUntil { consentButton(R.id.tv_confirm) != null }
        return consent
    }

    /**
     * Depth-first over the view tree: true as soon as any shown RecyclerView has at least one
     * item; a list without an adapter counts as zero items.
     */
    private fun newsShown(view: View): Boolean = when (view) {
        is RecyclerView -> view.isShown && (view.adapter?.itemCount ?: 0) > 0
        is ViewGroup -> (0 until view.childCount).any { newsShown(view.getChildAt(it)) }
        else -> false
    }

    @Test
    fun acceptedConsentOpensTheMainScreenWithTheHomeNews() {
        val consent = consent()
        consentButton(R.id.tv_confirm)!!.performClick()
        // peek waits without removing the intent, which nextStartedActivity then takes below.
        TestBackend.awaitUntil { shadowOf(consent).peekNextStartedActivity() != null }
        assertTrue(BasicDataPreferenceUtil.getInstance().getBoolean(IS_ACCEPT, false))
        val main = open(shadowOf(consent).nextStartedActivity, MainActivity::class.java)
        TestBackend.awaitUntil { newsShown(main.window.decorView) }

        // A second start goes straight to the main screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedConsentLeavesWithoutTheMainScreen() {
        val consent = consent()
        consentButton(R.id.tv_cancel)!!.performClick()
        TestBackend.awaitUntil { consent.isFinishing }
        assertNull(shadowOf(consent).nextStartedActivity)
        assertFalse(BasicDataPreferenceUtil.getInstance().getBoolean(IS_ACCEPT, false))
    }
}
