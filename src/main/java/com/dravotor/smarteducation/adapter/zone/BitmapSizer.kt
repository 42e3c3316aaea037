/*
 * A Glide target that sizes a BadgedImageView from the aspect ratio of the loaded bitmap before
 * showing it. Wide images get a 210x140 dp box and tall ones a 160x200 dp box. Very tall images
 * are scaled down to the box and flagged with the badge.
 */
package com.dravotor.smarteducation.adapter.zone

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.transition.Transition
import com.dravotor.smarteducation.widget.BadgedImageView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.request.target.CustomTarget

class BitmapSizer(private val view: BadgedImageView) :
        CustomTarget<Bitmap>() {
    private var badge = false
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        val width = bitmap.width
        val height = bitmap.height
        var newW = 0
        var newH = 0
        // For a wide image, the height shrinks in proportion once the bitmap is wider than the
        // box. For example, 1000x500 with newW of 630 px gives newH = 500*630/1000 = 315.
        if (width > height) {
            //横版
            newH = ConvertUtils.dp2px(140f)
            newW = ConvertUtils.dp2px(210f)
            if (width > newW) {
                newH=  height * newW / width
            }
        } else {
            // level is height over width. Above 2.5 sets the badge. Above 2.0 and up to 2.5, the
            // width narrows to keep the ratio at full box height, so 400x900 (2.25) gives newW =
            // 400*newH/900.
            val level: Double = height.toDouble() / width
            newW = ConvertUtils.dp2px(160f)
            newH = ConvertUtils.dp2px(200f)
            if (level > 2.5) {
                //长图，显示角标
                badge = true
            }else if(level > 2.0){
                //竖版按高度压缩
                newW= width * newH / height
            }
        }

        val lp = view.layoutParams
        lp.height = newH
        lp.width = newW
        view.layoutParams = lp
        //压缩长图
        if (badge) {
            val scaleBitmap = ImageUtils.scale(resource, newW, newH)
            val compress = ImageUtils.compressByScale(scaleBitmap, newW, newH)
            view.setImageBitmap(compress)
        } else {
            view.setImageBitmap(resource)
        }
        view.setBadgeVisible(badge)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
