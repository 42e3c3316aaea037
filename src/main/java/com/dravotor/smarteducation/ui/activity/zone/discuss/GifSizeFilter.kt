/*
 * A Matisse filter that measures a picked gif and refuses it with a dialog naming the limits when
 * it is narrower or shorter than the minimums, or larger in bytes than maxSize.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.content.Context
import android.graphics.BitmapFactory
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/** Refuses a gif smaller than the given size in pixels, or larger than maxSize bytes. */
class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    /**
     * Matisse asks this filter only about gif items.
     */
    override fun constraintTypes(): Set<MimeType> = setOf(MimeType.GIF)

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!item.isGif) return null
        // Bounds-only decoding fills outWidth and outHeight without loading the pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // If the stream cannot be opened, nothing is decoded and both sizes stay 0, which fails
        // any positive minimum.
        context.contentResolver.openInputStream(item.contentUri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize)
            return IncapableCause(IncapableCause.DIALOG, "图片最小${minWidth}x${minHeight}像素,最大${maxSize / K / K}M")
        return null
    }
}
