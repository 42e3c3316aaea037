/*
 * Returns the text with a blue colour span over each match of the keyword; matching is
 * case-sensitive.
 */
package com.dravotor.smarteducation.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Colours every occurrence of the keyword in a text. */
object TextHighLight {

    fun matcherSearchContent(text: String?, keyword: String?): SpannableString {
        val s = SpannableString(text ?: "")
        // A null or empty keyword returns the text plain; an empty keyword would otherwise match
        // at the same index forever.
        if (keyword.isNullOrEmpty()) return s
        var i = s.indexOf(keyword)
        while (i >= 0) {
            s.setSpan(ForegroundColorSpan(Color.parseColor("#4C64FC")), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching on from the end of each match keeps matches from overlapping: "aa" in
            // "aaa" colours only the first two letters.
            i = s.indexOf(keyword, i + keyword.length)
        }
        return s
    }
}
