/*
 * Hands Html an empty placeholder for each image right away. When Glide delivers the picture, it
 * goes into the placeholder with its final size, and the text is reassigned so the view lays out
 * again with it.
 */
package com.dravotor.smarteducation.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the pictures of an html text with Glide, scaled to the text view's width, and redraws the
 * text when each one arrives.
 */
class HtmlImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        // Starts with no levels and zero bounds, so nothing is drawn until the picture arrives.
        val holder = LevelListDrawable()
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val width = textView.width - textView.paddingLeft - textView.paddingRight
                // Only pictures wider than the laid-out content area are shrunk; while the width
                // is still 0, a picture keeps its own size.
                val w = if (width > 0 && resource.intrinsicWidth > width) width else resource.intrinsicWidth
                // The height keeps the aspect ratio: a content width of 1000 and a 2000x1000
                // picture give 1000x500.
                val h = if (resource.intrinsicWidth > 0) resource.intrinsicHeight * w / resource.intrinsicWidth else resource.intrinsicHeight
                holder.addLevel(1, 1, resource)
                holder.setBounds(0, 0, w, h)
                holder.level = 1
                // Setting the same text again makes the view measure its spans anew.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }
}
