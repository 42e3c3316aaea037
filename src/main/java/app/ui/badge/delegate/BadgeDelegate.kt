package app.ui.badge.delegate

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.dravotor.smarteducation.R

/**
 * The rounded background of a view: its colour and corner radius come from the view's attributes;
 * isCircle makes the radius half the height, isSquare makes the view as wide as it is high.
 */
class BadgeDelegate(private val view: View, context: Context, attrs: AttributeSet?) {

    val isCircle: Boolean
    val isSquare: Boolean
    private val radius: Int
    private val background = GradientDrawable()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BadgeDelegate)
        background.setColor(a.getColor(R.styleable.BadgeDelegate_bd_backgroundColor, Color.TRANSPARENT))
        radius = a.getDimensionPixelSize(R.styleable.BadgeDelegate_bd_cornerRadius, 0)
        isCircle = a.getBoolean(R.styleable.BadgeDelegate_bd_isCircle, false)
        isSquare = a.getBoolean(R.styleable.BadgeDelegate_bd_isSquare, false)
        a.recycle()
        setRadius(radius)
        view.background = background
    }

    fun setRadius(radius: Int) {
        background.cornerRadius = radius.toFloat()
    }

    fun resetRadius() = setRadius(radius)
}
