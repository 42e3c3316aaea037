package com.dravotor.smarteducation.util

import com.dravotor.smarteducation.R

/** The emoji the comment editors offer: their text codes and pictures. */
object EmotionUtils {

    private val classic = linkedMapOf(
        "[微笑]" to R.drawable.emoji_smile, "[大笑]" to R.drawable.emoji_laugh, "[难过]" to R.drawable.emoji_sad,
        "[惊讶]" to R.drawable.emoji_wow, "[生气]" to R.drawable.emoji_angry, "[害羞]" to R.drawable.emoji_shy
    )

    /** Code to picture, in panel order; every type uses the classic set. */
    fun getEmojiMap(type: Int): Map<String, Int> = classic

    /** The picture of a code, or 0 for an unknown one. */
    fun getImgByName(type: Int, name: String): Int = getEmojiMap(type)[name] ?: 0
}
