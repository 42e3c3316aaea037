/*
 * Refuses a picked video longer than maxDuration milliseconds; shorter videos and non-video items
 * pass.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/** Refuses a video longer than maxDuration milliseconds. */
class VideoSizeFilter(private val maxDuration: Long) : Filter() {

    override fun constraintTypes(): Set<MimeType> = MimeType.ofVideo()

    override fun filter(context: Context, item: Item): IncapableCause? {
        // The minutes in the message use integer division, so 90000 ms reads as 1.
        if (item.isVideo && item.duration > maxDuration) return IncapableCause("视频时长不能超过${maxDuration / 60000}分钟")
        return null
    }
}
