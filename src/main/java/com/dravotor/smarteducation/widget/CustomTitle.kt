/*
 * Builds a title bar by inflating a shared layout into itself and then configuring a centre title,
 * a left group, a right group, a secondary right text and a divider line from styled attributes. A
 * side group is hidden completely when it has neither text nor an icon. Otherwise its icon is
 * shown or hidden on its own and its text is filled in. Clicks on the left and right groups are
 * passed to listener fields that are read at click time, so listeners can be registered at any
 * point after construction. The public setters look up each child by id on every call and write to
 * it directly.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.teldetia.base.R.drawable

class CustomTitle : RelativeLayout {
    private var leftText: CharSequence? = null
    private var rightText: CharSequence? = null
    private var titleText: CharSequence? = null
    private var spareText: CharSequence? = null
    private var leftClickListener: OnLeftClickListener? = null
    private var rightClickListener: OnRightClickListener? = null
    private var rightTextColor: Int = 0

    /**
     * Returns whatever the constructor or setLeftText last stored; if neither supplied a value,
     * Kotlin's nullable toString() returns the literal string "null".
     */
    fun getLeftText(): String {
        return leftText.toString()
    }

    fun getRightText(): String {
        return rightText.toString()
    }

    /**
     * A null title leaves the shown text as it is, and the value is not stored in titleText.
     */
    fun setTitle(title: String?) {
        if (title != null) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    fun setRightImage(@DrawableRes resId: Int) {
        val rightImageView = findViewById<ImageView>(R.id.iv_right)
        rightImageView.setImageResource(resId)
    }

    fun setRightTextDrawable(resId: Int) {
        findViewById<TextView>(R.id.tv_right).setBackgroundResource(resId)
    }

    /**
     * A disabled view still receives touches but does not call its click listener, so onRightClick
     * stops firing while this is false.
     */
    fun setRightEnabled(enabled: Boolean) {
        findViewById<LinearLayout>(R.id.ly_right).isEnabled = enabled
    }

    fun setRightSpareVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.tv_right_spare).makeVisible()
        } else {
            findViewById<TextView>(R.id.tv_right_spare).makeGone()
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE; this overrides the visibility the
     * constructor chose from the attributes.
     */
    fun setRightVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.ly_right).visibility = visibility
    }

    /**
     * The text is stored for getRightText; a null value clears the TextView but leaves the right
     * group visible.
     */
    fun setRightText(text: String?) {
        rightText = text
        findViewById<TextView>(R.id.tv_right).text = text
    }

    /**
     * The stored field is never read back; getRightTextColor asks the TextView instead.
     */
    fun setRightTextColor(color: Int) {
        rightTextColor = color
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
    }

    fun setLeftImgVisible(visibility: Int) {
        findViewById<ImageView>(R.id.iv_left).visibility = visibility
    }

    fun setLeftText(text: String?) {
        leftText = text
        findViewById<TextView>(R.id.tv_left).text = text
    }

    /**
     * Replaces any earlier listener; the click handler set in the constructor calls whichever one
     * is current.
     */
    fun setOnLeftClickListener(onLeftClickListener: OnLeftClickListener) {
        leftClickListener = onLeftClickListener
    }

    fun setOnRightClickListener(onRightClickListener: OnRightClickListener) {
        rightClickListener = onRightClickListener
    }

    /**
     * inflate attaches the layout to this view, so it must run before any findViewById here.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(context, R.layout.include_title_bar, this)
        // Attributes are read by their position in the CustomTitle styleable array, so the indices
        // below must follow its declared order; missing attributes give null text, icon_back or 0
        // for icons, and the stated boolean defaults.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitle)
        //左侧文字
        leftText = typedArray.getText(4)
        //右侧文字
        rightText = typedArray.getText(6)
        //中心标题文字
        titleText = typedArray.getText(8)

        // 右边辅助文本
        spareText = typedArray.getText(7)

        //左侧图标
        val leftImgResId =
            typedArray.getResourceId(3, drawable.icon_back)
        //右侧图标
        val rightImgResId =
            typedArray.getResourceId(5, 0)
        //左侧文字图标是否显示
        val showLeftImg = typedArray.getBoolean(0, false)
        // Like showLeftImg, this defaults to false, so an icon appears only when it is enabled
        // explicitly.
        val showRightImg = typedArray.getBoolean(1, false)
        // 控制分隔线的显示和隐藏
        val showLine = typedArray.getBoolean(2, true)
        //设置中心文字
        if(titleText != null) {
            findViewById<TextView>(R.id.tv_title).text = titleText
        }

        //设置左侧文字
        if(leftText == null && !showLeftImg) {
            // Example: leftText "Back" with showLeftImg false takes the else branch, which keeps
            // the group, hides the icon and sets the text.
            findViewById<LinearLayout>(R.id.ly_left).visibility = View.GONE
        }else {
            findViewById<LinearLayout>(R.id.ly_left).visibility = View.VISIBLE

            if(!showLeftImg) {
                findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_left).setImageResource(leftImgResId)
            }
            if(leftText != null) {
                findViewById<TextView>(R.id.tv_left).text = leftText
            }


        }
        //设置右侧文字
        if(rightText == null && !showRightImg) {
            findViewById<LinearLayout>(R.id.ly_right).visibility = View.GONE
        }else {
            findViewById<LinearLayout>(R.id.ly_right).visibility = View.VISIBLE

            if (!showRightImg) {
                findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_right).setImageResource(rightImgResId)
            }
            if(rightText != null) {
                findViewById<TextView>(R.id.tv_right).text = rightText
            }

        }
        // 显示辅助文本
        if (spareText != null) {
            findViewById<TextView>(R.id.tv_right_spare).makeVisible()
            findViewById<TextView>(R.id.tv_right_spare).text = spareText
        } else {
            findViewById<TextView>(R.id.tv_right_spare).makeGone()
        }
        // 控制分隔线显示
        if (showLine) {
            findViewById<View>(R.id.view_line).makeVisible()
        } else {
            findViewById<View>(R.id.view_line).makeGone()
        }

        // Every attribute is read before this point; the typed array must not be used after it is
        // recycled.
        typedArray.recycle()

        // The lambdas read the listener fields at click time, and nothing happens while they are
        // still null.
        findViewById<LinearLayout>(R.id.ly_left).setOnClickListener {
            leftClickListener?.onLeftClick()
        }

        findViewById<LinearLayout>(R.id.ly_right).setOnClickListener {
            rightClickListener?.onRightClick()
        }
    }

    /**
     * Returns the live child view, so changes made by the caller bypass the stored rightText and
     * rightTextColor.
     */
    fun getRightTextView(): TextView {
        return findViewById(R.id.tv_right)
    }

    fun getRightImageView(): ImageView {
        return findViewById(R.id.iv_right)
    }

    fun getRightTextColor(): Int {
        return findViewById<TextView>(R.id.tv_right).currentTextColor
    }

    interface OnLeftClickListener {
        fun onLeftClick()
    }

    interface OnRightClickListener {
        fun onRightClick()
    }

}
