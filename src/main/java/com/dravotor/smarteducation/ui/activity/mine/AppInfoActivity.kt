/*
 * Shows an app info screen whose tips line holds two tappable protocol links. Both links open
 * ProtocolActivity, with "type" set to 1 or 2. initData places clickable and color spans over
 * agreementText at fixed character offsets, and initListener closes the screen from the back row.
 */
package com.dravotor.smarteducation.ui.activity.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.activity.login.ProtocolActivity
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.app_activity_app_info.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AppInfoActivity : BaseActivity() {

    /**
     * The span offsets in initData depend on this exact text: the first bracketed title spans
     * indexes 7 to 12 and the second spans 13 to 18, for a length of 19, so editing the text means
     * moving those offsets.
     */
    val agreementText = "宰熹版权所有 《服务协议》《隐私政策》"

    override fun getLayoutRes(): Int =
        R.layout.app_activity_app_info

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        val spanString = SpannableStringBuilder(agreementText)
        val agreement: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@AppInfoActivity.startActivity<ProtocolActivity>("type" to 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //去掉下划线
                ds.isUnderlineText = false
            }
        }
        val privacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@AppInfoActivity.startActivity<ProtocolActivity>("type" to 2)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.base_blue)
                //去掉下划线
                ds.isUnderlineText = false
            }
        }
        // End indexes are exclusive, so 7..13 covers the first bracketed title and 13..length
        // covers the second, with no shared character.
        spanString.setSpan(agreement, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(privacy, 13, agreementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#009eff")), 7, agreementText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tv_tips.movementMethod = LinkMovementMethod.getInstance()
        tv_tips.text = spanString

    }

    override fun initListener() {
        super.initListener()
        rl_back.onClick {
            finish()
        }
    }

}
