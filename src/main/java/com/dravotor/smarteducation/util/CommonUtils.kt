/*
 * Top-level Android helpers shared across screens: an explicit route intent, WebView teardown, URL
 * query parsing, relative publish-time labels, login persistence, HTML-plus-emotion text,
 * file-type icons, number and duration formatting, profile-completion gating and centered toasts.
 * saveUserInfo stores the profile in PreferencesUtil, including ROLE_ID, and then finishes the
 * calling activity. handleLicenseUser reads the "perfect" and "license" preference keys to choose
 * one of three paths. That choice either runs the caller's action, shows a centered toast, or
 * opens showCompletePop. The popup's confirm button calls goCompleteInfo, which needs a stored
 * numeric ROLE_ID.
 */
package com.dravotor.smarteducation.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCOUNT
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.ui.activity.login.CompleteInfoActivity
import com.teldetia.base.preference.PreferencesUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ColorUtils
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Starts a fixed activity in another package and passes url as the intent data. If that component
 * is not installed, startActivity throws ActivityNotFoundException, and this function does not
 * catch it.
 */
fun openRoute(context: Context, url: String?) {
    val uri = Intent()
    uri.component = ComponentName("net.xuele.commonts", "net.xuele.xuelets.utils.RouteDeliverActivity")
    uri.data = Uri.parse(url)
    uri.action = Intent.ACTION_MAIN
    // With CLEAR_TOP, if the target activity is already in the task, the activities above it are
    // closed rather than a new copy being stacked.
    uri.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(uri)
}

/**
 * Tears a WebView down in a fixed order: blank the page, stop loading, drop queued handler work,
 * detach from the parent, clear clients and tag, clear history, then destroy. Removing it from the
 * view hierarchy before destroy() is what the WebView API expects.
 */
fun clearWebView(mWebView: WebView?) {
    if (mWebView == null) return
    // WebView calls must run on the UI thread, so a call from any other thread returns without
    // doing anything.
    if (Looper.myLooper() != Looper.getMainLooper()) return
    mWebView.loadUrl("about:blank")
    mWebView.stopLoading()
    if (mWebView.handler != null) {
        mWebView.handler.removeCallbacksAndMessages(null)
    }
    mWebView.removeAllViews()
    val parent = mWebView.parent as ViewGroup?
    if (parent != null) {
        parent.removeView(mWebView)
    }
    mWebView.webChromeClient = null
    mWebView.webViewClient = null
    mWebView.tag = null
    mWebView.clearHistory()
    mWebView.destroy()
}

/**
 * Splits a URL into a map. Example: "a/b?x=1&y=&z" gives URL="a/b", x="1", y="" and
 * errorParam="z". A repeated key keeps its last value.
 */
fun parseUrlParams(url: String): Map<String, String> {
    val map = HashMap<String, String>()
    var baseUrl = url
    val params: String = if (url.contains("?")) {
        val split = url.split("\\?".toRegex()).toTypedArray()
        baseUrl = split[0]
        split[1]
    } else {
        url
    }
    map["URL"] = baseUrl
    val keyValuePairs: List<String> = if (params.contains("&")) {
        params.split("&".toRegex()).toTypedArray().toList()
    } else {
        listOf(params)
    }
    for (pair in keyValuePairs) {
        if (pair.contains("=")) {
            // Limit 2 keeps any further "=" inside the value, so "k=a=b" maps k to "a=b".
            val keyValuePair = pair.split("=".toRegex(), 2).toTypedArray()
            if (keyValuePair.size == 1) {
                map[keyValuePair[0]] = ""
            } else {
                map[keyValuePair[0]] = keyValuePair[1]
            }
        } else {
            // Pairs without "=" overwrite each other, so only the last one survives under
            // errorParam.
            map["errorParam"] = pair
        }
    }
    return map
}

/**
 * 发布时间
 */
fun convert2PublishTime(time: String?): String {
    // Null or empty input returns a fixed placeholder instead of parsing.
    if (time.isNullOrEmpty()) {
        return "时间为空"
    }
    val longTime = TimeUtils.string2Millis(time)
    val interval = TimeUtils.getNowMills() - longTime
    // A future time gives a negative interval and also lands in the "just now" branch.
    if (interval < 60 * 1000) {
        return "刚刚"
    } else if (interval < 60 * 60 * 1000) {
        // Integer division floors the value, so an interval of 150,000 ms reads as 2 minutes.
        return String.format(Locale.getDefault(), "%d分钟前", interval / (60 * 1000))
    }
    val weeOfToday = getWeeOfToday()
    // One hour or more but at or after local midnight shows floored hours. Earlier times fall
    // through to the date-based labels.
    if (longTime >= weeOfToday) {
        return String.format(Locale.getDefault(), "%d小时前", interval / (60 * 60 * 1000))
    } else if (longTime >= weeOfToday - 1 * 24 * 60 * 60 * 1000) {
        return String.format("昨天%tR", longTime)
    } else {
        val calTimeYear = Calendar.getInstance()
        calTimeYear.time = TimeUtils.millis2Date(longTime)
        val calCurYear = Calendar.getInstance()
        calCurYear.time = TimeUtils.getNowDate()
        calCurYear[Calendar.HOUR_OF_DAY] = 0
        calCurYear[Calendar.MINUTE] = 0
        // Only the calendar year is compared. Same-year dates omit the year from the pattern.
        return if (calTimeYear[Calendar.YEAR] == calCurYear[Calendar.YEAR]) {
            TimeUtils.millis2String(longTime, "MM月dd日 HH:mm")
        } else {
            TimeUtils.millis2String(longTime, "yyyy年MM月dd HH:mm")
        }
    }
}

/**
 * Returns today's local midnight in milliseconds, using the default time zone.
 */
private fun getWeeOfToday(): Long {
    val cal = Calendar.getInstance()
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.SECOND] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.MILLISECOND] = 0
    return cal.timeInMillis
}

/**
 * Stores the logged-in user's profile and marks IS_LOGIN true. Null perfect, licenseStatus or role
 * values are stored as null strings, and account is written under both ACCOUNT_ID and ACCOUNT. The
 * LoginStateEvent is posted after all the writes, and then the push alias is set from userid.
 */
fun Activity.saveUserInfo(mUserEntity: UserRegisterEntity) {
    val perfect = mUserEntity.perfect?.toString()
    val licenseStatus = mUserEntity.licenseStatus?.toString()
    PreferencesUtil.getInstance().setString(PERFECT, perfect)
    PreferencesUtil.getInstance().setString(LICENSE, licenseStatus)
    PreferencesUtil.getInstance().setString(USER_ID, mUserEntity.userid.toString())
    PreferencesUtil.getInstance().setString(ACCOUNT_ID, mUserEntity.account)
    PreferencesUtil.getInstance().setString(ACCOUNT, mUserEntity.account)
    PreferencesUtil.getInstance().setString(NAME, mUserEntity.name)
    PreferencesUtil.getInstance().setString(PORTRAIT, mUserEntity.head_url)
    PreferencesUtil.getInstance().setString(ROLE_ID, mUserEntity.role?.toString())
    PreferencesUtil.getInstance().setBoolean(IS_LOGIN, true)
    // 通知登录状态变化
    org.greenrobot.eventbus.EventBus.getDefault().post(LoginStateEvent())
    // 极光推送
    JPushInterface.setAlias(this, 1001, "${mUserEntity.userid}_002")
    // Closes the calling activity, so this must be the last step.
    finish()
}

/**
 * 显示表情和HTML内容
 */
fun displayEmotionAndHtml(context: Context, tvContent: TextView, content: String) {
    // HTML is parsed first, with inline images loaded through HtmlImageGetter for this TextView.
    // The emotion pass then runs over the resulting spans.
    val htmlSpan =
        Html.fromHtml(content, HtmlImageGetter(context, tvContent), null)
    val emotionSpan: Spanned =
        SpanStringUtils.getEmotionContent(
            1, context, tvContent,
            htmlSpan
        )
    tvContent.text = emotionSpan
}

/**
 * Returns the text after the last dot, case kept. "a.tar.gz" gives "gz", and "file" or "file."
 * gives "".
 */
fun getFileType(fileName: String): String {
    return if (TextUtils.isEmpty(fileName)) "" else {
        val dotIndex = fileName.lastIndexOf('.')
        if (dotIndex <= -1) "" else fileName.substring(dotIndex + 1)
    }
}

/**
 * 根据文件类型设置图标
 */
fun setIconUserFileType(url: String, iv_file_icon: ImageView) {
    // Matching is case-sensitive and ignores query strings. "X.PDF" or "x.pdf?v=1" gets the
    // unknown icon.
    when (getFileType(url)) {
        "doc", "docx" -> iv_file_icon.setImageResource(R.drawable.icon_word_detail)
        "pdf" -> iv_file_icon.setImageResource(R.drawable.icon_pdf_detail)
        "ppt", "pptx" -> iv_file_icon.setImageResource(R.drawable.icon_ppt_detail)
        "xls", "xlsx" -> iv_file_icon.setImageResource(R.drawable.icon_excel_detail)
        else -> iv_file_icon.setImageResource(R.drawable.icon_unknow_detail)
    }
}

/**
 * 根据空间类型获取空间名称
 */
fun getZoneTypeName(type: Int?): String {
    // Any value not listed, including 4 and null, falls to the generic name.
    return when (type) {
        1 -> "教研组空间"
        2 -> "科室空间"
        3 -> "名师工作室"
        5 -> "市教育局空间"
        6 -> "区县教科局空间"
        7 -> "校级空间"
        8 -> "年级空间"
        9 -> "班级空间"
        else -> "其他空间"
    }
}

/**
 * Only values strictly above 10000 are abbreviated. 10000 stays "10000", and 15600 becomes "1.6W".
 * The decimal separator follows the default locale.
 */
fun convertNumber(number: Int): String {
    val df = DecimalFormat("#.0")
    return if (number > 10000) {
        df.format(number / 10000.0) + "W"
    } else {
        number.toString()
    }
}

/**
 * 数字转汉字
 */
fun convertNumber2Chinese(num: Int): String {
    // Writes a non-negative Int in Chinese numerals, walking the place values from largest to
    // smallest and recursing for chunks above 9. Example: 1005 becomes "一千零五", and 0 becomes "零".
    val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    val units = arrayOf("", "十", "百", "千", "万", "亿")
    val sb = StringBuilder()
    // The place values are 100,000,000, 10,000, 1000, 100 and 10. The ones digit is handled after
    // the loop.
    val places = intArrayOf(10 * 10 * 10 * 10 * 10 * 10 * 10 * 10, 10 * 10 * 10 * 10, 10 * 10 * 10, 10 * 10, 10)
    var beforeNum = -1 // 保留前一个字符
    var start = 0
    var number = num
    for (i in places.indices) {
        val curNum = number / places[i]
        number -= curNum * places[i]
        if (sb.isEmpty() && curNum == 0) continue
        start = i + 1
        // A chunk above 9 at the 亿 or 万 place is converted recursively. For example, 123,456 gives
        // "十二" followed by 万.
        if (curNum > 9) {
            sb.append(convertNumber2Chinese(curNum))
        } else {
            // beforeNum collapses runs of zeros. In 1005, the hundreds digit writes one 零 and the
            // tens digit writes nothing.
            if (beforeNum != 0 || curNum != 0) sb.append(digits[curNum])
            beforeNum = curNum
        }
        // units[5 - i] pairs places[0] with 亿 through places[4] with 十.
        if (curNum != 0) sb.append(units[places.size - start + 1])
    }
    if (number != 0) sb.append(digits[number])
    var result = sb.toString()
    if (result.isEmpty()) return "零"
    // 去除末尾零
    if ("零" == result[result.length - 1].toString()) result =
        result.substring(0, result.length - 1)
    // Values such as 10 to 19 read as "十…", not "一十…".
    if (result.startsWith("一十")) { // 去除开头一
        result = result.removePrefix("一")
    }
    return result
}

/**
 * 转换成时间
 */
fun formatSeconds(it: Int, isMilSecond: Boolean = false): String {
    // Millisecond input is truncated to whole seconds, so 1999 gives 1 second.
    val time: Int = if (isMilSecond) {
        it / 1000
    } else {
        it
    }
    // Minutes are not wrapped into hours. 3725 seconds gives "62:05".
    return getTwoDecimalsValue(time / 60) + ":" + getTwoDecimalsValue(time % 60)
}

/**
 * 补 0
 */
fun getTwoDecimalsValue(value: Int): String {
    // Only values 0 to 9 get a leading zero. Negative numbers and numbers of two or more digits
    // are returned unchanged.
    return if (0 <= value && value < 10) {
        "0$value"
    } else {
        "" + value
    }
}

/**
 * 语音格式化
 */
fun formatAudioTime(milliseconds: Int): String {
    // Produces labels like 75,500 ms → 1'15" and 9,000 ms → 9". Seconds are not zero-padded, so
    // 61,000 ms gives 1'1".
    val minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds.toLong())
    val second =
        TimeUnit.MILLISECONDS.toSeconds(milliseconds.toLong()) - TimeUnit.MINUTES.toSeconds(
            minute
        )
    return if (minute > 0) "$minute'$second\"" else "$second\""
}

/**
 * 已完善信息时执行 licensed，认证中时提示，否则弹出完善信息弹窗
 */
fun Fragment.handleLicenseUser(licensed: Runnable) {
    // A perfect value of "1" runs licensed. "0" together with a license value of "2" shows a
    // toast. Any other combination, including missing values, opens the completion popup.
    val perfect = PreferencesUtil.getInstance().getString("perfect")
    val license = PreferencesUtil.getInstance().getString("license")
    if (perfect.equals("1", ignoreCase = true)) { // 完善信息
        licensed.run()
    } else if (perfect.equals("0", ignoreCase = true) && license.equals("2", ignoreCase = true)) { // 信息未完善 但是认证中
        showCenter("组织机构信息认证中…\n可联系管理员处理")
    } else {
        showCompletePop()
    }
}

/**
 * 已完善信息时执行 licensed，认证中时提示，否则弹出完善信息弹窗
 */
fun Activity.handleLicenseUser(licensed: Runnable) {
    // Same decision as the Fragment version, but the toast goes through the Context overload and
    // the popup shows even when nothing is hidden.
    val perfect = PreferencesUtil.getInstance().getString("perfect")
    val license = PreferencesUtil.getInstance().getString("license")
    if (perfect.equals("1", ignoreCase = true)) { // 完善信息
        licensed.run()
    } else if (perfect.equals("0", ignoreCase = true) && license.equals("2", ignoreCase = true)) { // 信息未完善 但是认证中
        showCenter(this, "组织机构信息认证中…\n可联系管理员处理")
    } else {
        showCompletePop()
    }
}

/**
 * 标签类型名称
 */
fun getTag(tag_id: Int): String? {
    // Ids 1 to 4 have names. Every other id returns "未知", never null.
    return when (tag_id) {
        1 -> { //常用标签
            "常用标签"
        }
        2 -> { //学段标签
            "学段标签"
        }
        3 -> { //学科标签
            "学科标签"
        }
        4 -> { //专题标签
            "专题标签"
        }
        else -> {
            "未知"
        }
    }
}

/**
 * 跳转完善信息页面
 */
private fun goCompleteInfo(fragment: Fragment) {
    // Starts CompleteInfoActivity with the role as an Int "type" extra. requireActivity throws if
    // the fragment is detached, and a non-numeric stored role makes toInt throw.
    val roleId = PreferencesUtil.getInstance().getString(ROLE_ID)
    if (StringUtils.isEmpty(roleId)) {
        showCenter("未知角色信息")
    } else {
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
            fragment.requireActivity(),
            CompleteInfoActivity::class.java,
            arrayOf("type" to roleId.toInt())
        )
    }
}

/**
 * 跳转完善信息页面
 */
private fun goCompleteInfo(activity: Activity) {
    // Same flow as the Fragment overload, started from the given activity.
    val roleId = PreferencesUtil.getInstance().getString(ROLE_ID)
    if (StringUtils.isEmpty(roleId)) {
        showCenter(activity, "未知角色信息")
    } else {
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
            activity,
            CompleteInfoActivity::class.java,
            arrayOf("type" to roleId.toInt())
        )
    }
}

fun Fragment.showCompletePop() {
    // A hidden fragment shows nothing. Otherwise a confirm dialog with layout cs_pop_confirm
    // appears, its cancel button stays visible (false) and does nothing, and confirm leads to
    // goCompleteInfo.
    if (isHidden) return
    com.lxj.xpopup.XPopup.Builder(context)
        .asConfirm(
            "基础信息获取失败", "该应用需获取您的基础信息,完善信息后继续使用", "稍后在说", "去完善",
            object : com.lxj.xpopup.interfaces.OnConfirmListener {
                override fun onConfirm() {
                    goCompleteInfo(this@showCompletePop)
                }
            },
            object : com.lxj.xpopup.interfaces.OnCancelListener {
                override fun onCancel() {

                }
            },
            false, R.layout.cs_pop_confirm
        )
        .show()
}

fun Activity.showCompletePop() {
    // Unlike the Fragment version, this has no visibility check and always shows the dialog.
    com.lxj.xpopup.XPopup.Builder(this)
        .asConfirm(
            "基础信息获取失败", "该应用需获取您的基础信息,完善信息后继续使用", "稍后在说", "去完善",
            object : com.lxj.xpopup.interfaces.OnConfirmListener {
                override fun onConfirm() {
                    goCompleteInfo(this@showCompletePop)
                }
            },
            object : com.lxj.xpopup.interfaces.OnCancelListener {
                override fun onCancel() {

                }
            },
            false, R.layout.cs_pop_confirm
        )
        .show()


}

/**
 * Shows the toast, then after 1000 ms on the UI thread cancels the current ToastUtils toast and
 * finishes this activity.
 */
fun Activity.showCenterThenFinish(text: CharSequence) {
    showCenter(this, text)
    ThreadUtils.runOnUiThreadDelayed(
        object : Runnable {
            override fun run() {
                ToastUtils.cancel()
                this@showCenterThenFinish.finish()
            }
        }, 1000
    )
}

/**
 * Each call builds a new centered toast with a dark background and white text.
 */
fun showCenter(@StringRes resId: Int) {
    val toast = ToastUtils.make()
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.setBgColor(Color.parseColor("#222222"))
    toast.setTextColor(ColorUtils.getColor(R.color.app_text_white))
    toast.show(resId)
}

/**
 * A null text is shown as an empty toast.
 */
fun showCenter(context: Context, text: CharSequence?) = showCenter(text ?: "")

fun showCenter(text: CharSequence?) {
    val toast = ToastUtils.make()
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.setBgColor(Color.parseColor("#222222"))
    toast.setTextColor(ColorUtils.getColor(R.color.app_text_white))
    toast.show(text)
}
