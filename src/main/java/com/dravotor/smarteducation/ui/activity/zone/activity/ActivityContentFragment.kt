/*
 * Renders a zone activity's HTML content in a TextView. The activity arrives as a JSON string in
 * the fragment arguments and is parsed into a ZoneActivity. renderContent converts the HTML into
 * spans, swaps each URLSpan for a MyUrlSpan so links open in ThirdBackWebActivity, then passes the
 * result through SpanStringUtils before setting it. initView must assign tvContent and install
 * LinkMovementMethod before firstLoadData renders.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.util.HtmlImageGetter
import com.dravotor.smarteducation.util.SpanStringUtils
import com.teldetia.base.R as BaseR

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

import org.jetbrains.anko.internals.AnkoInternals

class ActivityContentFragment:LazyFragment() {

    private lateinit var tvContent:TextView

    override fun firstLoadData() {
        val zoneActivity = GsonUtils.fromJson(
                arguments?.getString("key_extra_data_string"),
                ZoneActivity::class.java
        )

        // A null content becomes an empty string, which renderContent shows as an empty builder
        // without parsing.
        val content = zoneActivity.content ?: ""

        LogUtils.e("content:$content")

        requireContext().let {
            renderContent(it,content,tvContent)
        }


    }

    override fun initView(view: View) {
        super.initView(view)

        tvContent = view.findViewById(R.id.tv_content)
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun renderContent(context: Context, content: String, view: TextView) {
        var spannable: SpannableStringBuilder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(content)) {
            // HtmlImageGetter supplies drawables for img tags, and the null tag handler leaves
            // unknown tags ignored.
            val text: Spanned = Html.fromHtml(content, HtmlImageGetter(context, view), null)
            // Spans are edited in place, so only a SpannableStringBuilder result is used; any
            // other Spanned leaves the builder empty.
            if (text is SpannableStringBuilder) spannable = text
            val len: Int = spannable.length
            val spans: Array<out URLSpan>? = spannable.getSpans(0, len, URLSpan::class.java)
            if (!spans.isNullOrEmpty()) {
                // 将链接替换为在应用内网页中打开的可点击文本
                for (span: URLSpan? in spans) {
                    // Start and end are read before removeSpan, because a removed span reports -1
                    // for both.
                    val start: Int = spannable.getSpanStart(span)
                    val end: Int = spannable.getSpanEnd(span)
                    if (span is URLSpan) {
                        val url: String = span.getURL()
                        spannable.removeSpan(span)
                        // INCLUSIVE_EXCLUSIVE lets text inserted at the link's start join the
                        // link, while text inserted at its end does not.
                        spannable.setSpan(MyUrlSpan(url), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        view.text = SpanStringUtils.getEmotionContent(1, context, view, spannable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindView(): Int = R.layout.fragment_activity_content

    /**
     * Replaces URLSpan so a tap opens strUrl inside ThirdBackWebActivity through its URL extra
     * instead of an external viewer, drawn blue and underlined.
     */
    inner class MyUrlSpan(val strUrl: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            AnkoInternals.internalStartActivity(requireActivity(), ThirdBackWebActivity::class.java, arrayOf(ThirdBackWebActivity.URL to strUrl))
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorUtils.getColor(BaseR.color.blue_color)
            ds.isUnderlineText = true
        }
    }

    companion object {
        /**
         * dataString must be a ZoneActivity serialized as JSON, since firstLoadData parses it back
         * with GsonUtils.
         */
        fun newInstance(spaceId: String?, dataString:String?): ActivityContentFragment  {
            val fragment = ActivityContentFragment()
            val bundle = Bundle()
            bundle.putString("key_extra_space_id", spaceId)
            bundle.putString("key_extra_data_string", dataString)
            fragment.arguments = bundle
            return fragment
        }
    }

}
