package com.dravotor.smarteducation.rest

import android.app.Activity
import android.widget.TextView
import com.dravotor.smarteducation.R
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

/** The screens nothing visible opens start when opened. */
@RunWith(RobolectricTestRunner::class)
class UnreachedScreensTest {

    @Test
    fun theyStart() {
        val screens = listOf(
            MsgAttentionActivity::class.java, MsgCommentActivity::class.java, MsgLikeActivity::class.java,
            MsgMoneyActivity::class.java, MsgSchoolActivity::class.java, MsgZoneActivity::class.java,
            SearchActivity::class.java, TestActivity::class.java, ChangePhoneActivity::class.java,
            MessageSettingActivity::class.java
        )
        for (cls in screens) assertTrue(cls.simpleName, !Rest.launch(cls as Class<out Activity>).isFinishing)
        // WeChat's callback screen hands the answer to the share stand-in and closes.
        assertTrue(Rest.launch(WXEntryActivity::class.java).isFinishing)
    }

    @Test
    fun theTestPageOpensItsDocumentAndDownActAsksToInstall() {
        val test = Rest.launch(TestActivity::class.java)
        Rest.click(test.view(R.id.tv_test))
        assertTrue(Rest.next()!!.getStringExtra("url")!!.startsWith("https://view.officeapps.live.com/"))
        Rest.launch(DownAct::class.java)
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Rest.next()!!.action)
    }

    @Test
    fun aDialogOnBaseDialogShows() {
        val activity = Rest.launch(MsgLikeActivity::class.java)
        val dialog = MessageDialog(activity, "提示", "取消", "确定", "内容")
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals("提示", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }
}
