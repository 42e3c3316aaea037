/*
 * Compound row for the personal centre's quick entrances. The two-argument constructor inflates
 * the row's layout into this view and reads an icon, a name, right-side text and three visibility
 * flags from XML attributes into public properties. onFinishInflate then applies those properties
 * to the child views. The child views are looked up lazily, so they are resolved only after
 * inflation has added them.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravotor.smarteducation.R

/**
 * 个人中心  底部快速入口
 */
class MineQuickEntrance : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_mine_quick_entrance, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.MineQuickEntrance).run {
            icon = getDrawable(R.styleable.MineQuickEntrance_MQE_icon)
            // Visibility attributes are stored as raw View visibility ints: the icon and arrow
            // default to VISIBLE and the right text defaults to INVISIBLE.
            iconVisible = getInteger(R.styleable.MineQuickEntrance_MQE_iconVisible, View.VISIBLE)
            name = getString(R.styleable.MineQuickEntrance_MQE_name)
            arrowVisible = getInteger(R.styleable.MineQuickEntrance_MQE_arrowVisible, View.VISIBLE)
            arrowText = getString(R.styleable.MineQuickEntrance_MQE_arrow_text)
            tvArrowVisible = getInteger(R.styleable.MineQuickEntrance_MQE_tv_arrowVisible, View.INVISIBLE)
            recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    private val ivIcon: ImageView by lazy { findViewById<ImageView>(R.id.iv_icon) }
    val tvName: TextView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val ivArrow: ImageView by lazy { findViewById<ImageView>(R.id.iv_arrow) }
    val tvArrow: TextView by lazy { findViewById<TextView>(R.id.tv_right) }
    var icon: Drawable? = null
    var iconVisible = 0
    var name: String? = null
    var arrowVisible = 0
    var arrowText: String? = null
    var tvArrowVisible = 0

    /**
     * Runs once inflation from XML is finished, after the constructor has read the attributes, so
     * the stored values are ready to push into the children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ivIcon.setImageDrawable(icon)
        tvName.text = name
        tvArrow.text = arrowText
        ivIcon.visibility = iconVisible
        ivArrow.visibility = arrowVisible
        tvArrow.visibility = tvArrowVisible
    }

    /**
     * Only the text changes; the right text keeps the visibility set from tvArrowVisible, so under
     * the INVISIBLE default the new text stays hidden.
     */
    fun setRightText(rightText: String) {
        tvArrow.text = rightText
    }
}
