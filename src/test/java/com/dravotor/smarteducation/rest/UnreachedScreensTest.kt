/*
 * Starts activities directly from explicit intents under Robolectric, without the navigation that
 * would reach them, and checks each stays open after start-up, except the WeChat callback screen,
 * which must finish. The second test clicks a view on TestActivity and reads the intents queued by
 * that screen and by DownAct. The third shows a MessageDialog over a built activity and reads its
 * title back.
 */
package com.dravotor.smarteducation.rest

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.ui.activity.MsgAttentionActivity
import com.dravotor.smarteducation.ui.activity.MsgCommentActivity
import com.dravotor.smarteducation.ui.activity.MsgLikeActivity
import com.dravotor.smarteducation.ui.activity.MsgMoneyActivity
import com.dravotor.smarteducation.ui.activity.MsgSchoolActivity
import com.dravotor.smarteducation.ui.activity.MsgZoneActivity
import com.dravotor.smarteducation.ui.activity.SearchActivity
import com.dravotor.smarteducation.ui.activity.TestActivity
import com.dravotor.smarteducation.ui.fragment.mine.ChangePhoneActivity
import com.dravotor.smarteducation.ui.fragment.mine.MessageSettingActivity
import com.dravotor.smarteducation.wxapi.WXEntryActivity
import com.teldetia.base.util.DownAct
import com.teldetia.base.widget.dialog.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens nothing visible opens start when opened. */
@RunWith(RobolectricTestRunner::class)
class UnreachedScreensTest {

    /**
     * Each test reads the returned value as the started activity, for its finishing state and its
     * queued intents.
     */
    private fun open(cls: Class<out Activity>) = Screens.build(Intent(RuntimeEnvironment.getApplication(), cls))

    @Test
    fun theyStart() {
        val screens = listOf(
            MsgAttentionActivity::class.java, MsgCommentActivity::class.java, MsgLikeActivity::class.java,
            MsgMoneyActivity::class.java, MsgSchoolActivity::class.java, MsgZoneActivity::class.java,
            SearchActivity::class.java, TestActivity::class.java, ChangePhoneActivity::class.java,
            MessageSettingActivity::class.java
        )
        // The class's simple name is the assertion message, so a failure names the screen that
        // finished during start-up.
        for (cls in screens) assertTrue(cls.simpleName, !open(cls).isFinishing)
        // WeChat's callback screen hands the answer to the share stand-in and closes.
        assertTrue(open(WXEntryActivity::class.java).isFinishing)
    }

    @Test
    fun theTestPageOpensItsDocumentAndDownActAsksToInstall() {
        val test = open(TestActivity::class.java)
        Screens.click(test.view(R.id.tv_test))
        // nextStartedActivity takes the intent the click queued; its url extra must begin with the
        // online document viewer's prefix.
        assertTrue(shadowOf(test).nextStartedActivity.getStringExtra("url")!!.startsWith("https://view.officeapps.live.com/"))
        // Starting DownAct on its own must at once queue the system settings action for allowing
        // installs from unknown sources.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(open(DownAct::class.java)).nextStartedActivity.action)
    }

    @Test
    fun aDialogOnBaseDialogShows() {
        val activity = open(MsgLikeActivity::class.java)
        // The first argument is the text the test then expects in the dialog's tv_title view.
        val dialog = MessageDialog(activity, "提示", "取消", "确定", "内容")
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals("提示", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }
}
