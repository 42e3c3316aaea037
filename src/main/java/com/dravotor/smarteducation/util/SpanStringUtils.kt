/*
 * Finds each bracketed code in the text and, when EmotionUtils knows it, lays a square picture
 * over those characters; the characters themselves stay in the text.
 */
package com.dravotor.smarteducation.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

/** Replaces the emoji codes of a text with their pictures, sized to the text view's font. */
object SpanStringUtils {

    /**
     * Matches a '[' to ']' run with no brackets inside, so in "[[x]]" only "[x]" is tried.
     */
    private val code = Pattern.compile("\\[[^\\[\\]]+]")

    fun getEmotionContent(type: Int, context: Context, tv: TextView, source: CharSequence): SpannableString {
        val spannable = SpannableString(source)
        // Pictures are 1.3 times the font size, so 40px text gives 52px squares.
        val size = (tv.textSize * 1.3f).toInt()
        val matcher = code.matcher(spannable)
        while (matcher.find()) {
            val res = EmotionUtils.getImgByName(type, matcher.group())
            // Unknown codes stay as plain text.
            if (res == 0) continue
            val drawable = ContextCompat.getDrawable(context, res) ?: continue
            drawable.setBounds(0, 0, size, size)
            spannable.setSpan(ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
