/*
 * Builds a user agreement popup whose body text has two tappable, colored links, one to each
 * agreement page, plus cancel and confirm buttons. onViewCreated assembles the spanned text by
 * computing character offsets from copies of the same string pieces, then wires the views that
 * onCreateContentView's layout provides. The two buttons only forward to whichever listener was
 * registered beforehand through the setters, so callers must register before the user taps.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.activity.login.ProtocolActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import razerdp.basepopup.BaseLazyPopupWindow

/**
 * 用户协议弹窗
 */
open class ProtocalWindow(context: Context) : BaseLazyPopupWindow(context) {

    /**
     * Stays null until setOnConfirmListener is called; a confirm tap with no listener does
     * nothing, and neither button handler dismisses the popup itself.
     */
    var confirmListener: ConfirmListener? = null
        private set
    var cancelListener: CancelListener? = null
        private set

    interface CancelListener{
        fun onCancel()
    }

    interface ConfirmListener{
        fun onConfirm()
    }

    fun setOnCancelListener(listener: CancelListener) {
        cancelListener = listener
    }

    fun setOnConfirmListener(listener: ConfirmListener) {
        confirmListener = listener
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The links and colors below locate their text by offsets computed from this exact string,
        // so any edit here must be copied into every prefix used for those offsets.
        val spannableString = SpannableStringBuilder(
                "欢迎使用星河示例学堂APP，在您使用时，" +
                "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。" +
                "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读" +
                "《服务协议》" +
                "及" +
                "《隐私政策》" +
                "条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。"
        )

        //服务协议
        val serviceClick = object: ClickableSpan(){
            override fun onClick(widget: View) {
                // Opens ProtocolActivity with extra "type" set to 1, while the privacy link passes
                // 2.
                context.startActivity<ProtocolActivity>("type" to 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Keeps the link styling applied by super but turns off the underline.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        //隐私政策
        val privacyClick = object: ClickableSpan(){
            override fun onClick(widget: View) {
                context.startActivity<ProtocolActivity>("type" to 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val serviceStart = "欢迎使用星河示例学堂APP，在您使用时，" +
                "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。" +
                "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读"
        // If serviceStart has N characters, the span covers [N, N+6), exactly the six characters
        // of 《服务协议》.
        spannableString.setSpan(serviceClick, serviceStart.length, (serviceStart+"《服务协议》").length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This is serviceStart plus 《服务协议》 and 及, so the privacy link begins at N+7 and ends at
        // N+13.
        val privacyStart = "欢迎使用星河示例学堂APP，在您使用时，" +
                "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。" +
                "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读" +
                "《服务协议》" +
                "及"
        spannableString.setSpan(privacyClick, privacyStart.length, (privacyStart+"《隐私政策》").length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //为\"服务协议\"及\"隐私政策\"设置颜色
        val color1 = ForegroundColorSpan(Color.parseColor("#009eff"))
        // Two span instances are created because one span object can be attached at only one
        // range.
        val color2 = ForegroundColorSpan(Color.parseColor("#009eff"))
        spannableString.apply {
            // Summing the piece lengths gives the same N as serviceStart.length, so the color
            // covers the same range as the service link.
            setSpan(
                color1,
                "欢迎使用星河示例学堂APP，在您使用时，".length +
                        "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。".length +
                        "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读".length,
                    ("欢迎使用星河示例学堂APP，在您使用时，" +
                            "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。" +
                            "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读" +
                            "《服务协议》").length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(
                color2,
                "欢迎使用星河示例学堂APP，在您使用时，".length +
                        "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。".length +
                        "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读".length +
                        "《服务协议》".length +
                        "及".length,
                ("欢迎使用星河示例学堂APP，在您使用时，" +
                        "需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。" +
                        "我们非常重视您的隐私保护和个人信息保护，在您使用星河示例学堂APP服务前，请您务必认真阅读" +
                        "《服务协议》" + "及" + "《隐私政策》").length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        contentView.findViewById<TextView>(R.id.tv_content).apply {
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
        }

        contentView.findViewById<TextView>(R.id.tv_cancel).onClick {
            cancelListener?.onCancel()
        }

        contentView.findViewById<TextView>(R.id.tv_confirm).onClick {
            confirmListener?.onConfirm()
        }
    }

    /**
     * Supplies the layout that holds tv_content, tv_cancel and tv_confirm, which onViewCreated
     * looks up.
     */
    override fun onCreateContentView(): View = createPopupById(R.layout.window_protocal)
}
