package com.dravotor.smarteducation.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.blankj.utilcode.util.ColorUtils
import com.dravotor.smarteducation.R

/**
 * Colours every occurrence of a search keyword in a text.
 */
object TextHighLight {
    fun matcherSearchContent(text: String?, keyword: String?): CharSequence {
        val s = SpannableString(text ?: "")
        if (text == null || keyword.isNullOrEmpty()) return s
        var i = text.indexOf(keyword, ignoreCase = true)
        while (i >= 0) {
            s.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary)), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = text.indexOf(keyword, i + keyword.length, true)
        }
        return s
    }
}
