/*
 * Draws a fixed number of code slots, each with an optional underline, the typed character centred
 * in the slot and a blinking cursor in the first empty slot. It takes input through its own
 * InputConnection and checks every committed text against a one-character digit or word pattern
 * chosen by inputType. Accepted characters are appended up to inputLength, and DEL removes the
 * last one; the listener receives the full string after each change. Gaining focus starts a
 * Handler loop in which toggleCursor flips the cursor and posts itself again every blinkDelay ms.
 * Losing focus or detaching removes the pending message, which ends the loop.
 */
package com.dravotor.smarteducation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import com.dravotor.smarteducation.R
import java.util.regex.Pattern

class InputKeyWordView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs), View.OnFocusChangeListener {
    /**
     * Tags the blink message so that removeMessages stops only the cursor loop.
     */
    private val blinkMessageWhat = 0x111
    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so toggleCursor
     * runs on that thread.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == blinkMessageWhat) {
                toggleCursor()
            }
        }
    }

    fun interface OnKeyWordChangedListener {
        fun onKeyWordChanged(word: String, v: InputKeyWordView)
    }

    class Patterns {
        companion object {
            /**
             * matches() must match the whole committed text, so only a single character passes; a
             * two-character commit such as "12" is rejected in full.
             */
            private val DIGIT_PATTERN: Pattern = Pattern.compile("\\d")
            /**
             * \w accepts ASCII letters, digits and underscore.
             */
            private val WORD_PATTERN: Pattern = Pattern.compile("\\w")
            fun getWordPattern(): Pattern {
                return WORD_PATTERN
            }

            fun getDigitPattern(): Pattern {
                return DIGIT_PATTERN
            }
        }
    }

    /**
     * The values of the inputType attribute are compared with these; any other value causes
     * commitText to reject all input.
     */
    interface InputTypes {
        companion object {
            /**
             * 数字样式
             */
            val firstInputType: Int
                get() = 17

            /**
             * 字母样式
             */
            val secondInputType: Int
                get() = 18
        }
    }

    /**
     * Each toggle waits this long, so one full blink takes 1600 ms.
     */
    private val blinkDelay = 800L
    /**
     * 提示文字画笔
     */
    private val hintPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * 输入文字画笔
     */
    private var txtPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * 底线画笔
     */
    private var bottomLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * 光标画笔
     */
    private var cursorPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * 光标是否是显示出来的，如果是，则加入此时显示的是光标处于闪烁的第一种状态
     */
    private var cursorVisible = true
    /**
     * 提示文字的宽高等值
     */
    private val hintBounds = Rect()
    /**
     * 输入文字的宽高等值
     */
    private val charBounds = Rect()
    /**
     * Holds at most inputLength characters because appendText checks the length and each accepted
     * commit is one character.
     */
    private val inputChars = StringBuilder()
    /**
     * 是否显示提示内容，默认显示，有内容输入时，不显示
     */
    private var showHint = true
    /**
     * 表示当前View是否处于可点击获取焦点的状态
     */
    private var focused = false
    /**
     * 底线颜色
     */
    var bottomLineColor = 0
        set(bottomLineColor) {
            field = bottomLineColor
            bottomLinePaint.color = bottomLineColor
            invalidate()
        }

    /**
     * 底线高度
     */
    var bottomLineHeight = 0f
        set(bottomLineHeight) {
            field = bottomLineHeight
            invalidate()
        }

    /**
     * 提示文字颜色
     */
    var hintColor = 0
        set(hintColor) {
            field = hintColor
            hintPaint.color = hintColor
            invalidate()
        }

    /**
     * 输入文字颜色
     */
    var txtColor = 0
        set(txtColor) {
            field = txtColor
            txtPaint.color = txtColor
            invalidate()
        }

    /**
     * 输入文字大小
     */
    var txtSize = 0f
        set(txtSize) {
            field = txtSize
            // Hint and typed text share one size, but hintBounds is measured only in the hint
            // setter, so changing this later leaves the hint bounds stale.
            hintPaint.textSize = txtSize
            txtPaint.textSize = txtSize
            invalidate()
        }

    /**
     * 提示文字
     */
    var hint = ""
        set(hint) {
            field = hint
            // hintBounds feeds both the AT_MOST height in measureHeight and the baseline in
            // drawHint.
            hintPaint.getTextBounds(hint, 0, hint.length, hintBounds)
            invalidate()
        }

    /**
     * 光标颜色
     */
    var cursorColor = 0
        set(cursorColor) {
            field = cursorColor
            cursorPaint.color = cursorColor
            invalidate()
        }

    /**
     * 输入类型
     */
    var inputType = 0
        set(inputType) {
            field = inputType
            invalidate()
        }

    /**
     * 输入字符总长度
     */
    var inputLength = 0
        set(inputLength) {
            field = inputLength
            invalidate()
        }

    /**
     * 是否显示底线
     */
    var showBottomLine = false
        set(showBottomLine) {
            field = showBottomLine
            invalidate()
        }
    private val inputMethodManager: InputMethodManager
    private val charSpacing: Int
    private val cursorWidth: Float

    var onKeyWordChangedListener: OnKeyWordChangedListener? = null

    init {
        // Attributes are read by their index in the InputKeyWordView styleable array, so the
        // indices must follow its declared order.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputKeyWordView)
        showBottomLine = typedArray.getBoolean(7, true)
        bottomLineColor =
            typedArray.getColor(0, DEFAULT_LINE_COLOR)
        bottomLineHeight = typedArray.getDimension(
            1,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                context.resources.displayMetrics
            )
        )
        hintColor = typedArray.getColor(3, DEFAULT_LINE_COLOR)
        txtColor = typedArray.getColor(8, DEFAULT_TXT_COLOR)
        txtSize = typedArray.getDimension(
            9,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14f,
                context.resources.displayMetrics
            )
        )
        // This is assigned after txtSize so that the hint setter measures hintBounds with the
        // final text size.
        hint = typedArray.getString(4) ?: ""
        cursorColor =
            typedArray.getColor(2, DEFAULT_CURSOR_COLOR)
        // Defaults to the numeric type, which gives a number keyboard and digit-only filtering.
        inputType =
            typedArray.getInt(
                6,
                InputTypes.firstInputType
            )
        // Must be at least 1, because the drawing code divides the width by this value.
        inputLength = typedArray.getInt(5, 6)
        typedArray.recycle()
        /**
         * 让该View可以获得焦点，不然无法接受键盘事件
         */
        isFocusable = true
        // The view registers itself so that focus changes start or stop the blink loop and the
        // keyboard.
        setOnFocusChangeListener(this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Horizontal gap between neighbouring slots, converted from 10dp to whole pixels.
        charSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        ).toInt()
        cursorWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        )
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces the size chosen by super with the width and height computed below.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    private fun measureWidth(widthMeasureSpec: Int): Int {
        val widthMode =
            MeasureSpec.getMode(widthMeasureSpec)
        val specSize =
            MeasureSpec.getSize(widthMeasureSpec)
        var result = suggestedMinimumWidth
        when (widthMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                // In UNSPECIFIED mode specSize is usually 0, so the suggested minimum usually
                // wins.
                result = Math.max(result, specSize)
            }
            MeasureSpec.AT_MOST -> {
                result = specSize
            }
        }
        return result
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val heightMode =
            MeasureSpec.getMode(heightMeasureSpec)
        val specSize =
            MeasureSpec.getSize(heightMeasureSpec)
        var result = suggestedMinimumHeight
        when (heightMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = Math.max(result, specSize)
            }
            MeasureSpec.AT_MOST -> {
                // Ignores the offered size: with zero padding, a hint 40px tall and charSpacing
                // 27px, the height is 67px.
                result =
                    (paddingTop + paddingBottom + hintBounds.height() + charSpacing)
            }
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        // drawHint also requires no input and no focus, so the hint disappears as soon as the view
        // is focused.
        if (showHint) {
            drawHint(canvas)
        }
        drawChars(canvas)
        drawUnderlines(canvas)
    }

    /**
     * 绘制提示文字
     */
    private fun drawHint(canvas: Canvas) {
        /**
         * 没有输入任何内容，并且非focus状态的时候绘制hintText的UI
         */
        if (inputChars.isEmpty() && !focused) {
            // Centres the hint vertically: with height 100 and hint height 30 the baseline is 65
            // minus half the font's bottom metric.
            val txtBaseY =
                (this.measuredHeight + hintBounds.height()) / 2 - hintPaint.fontMetrics.bottom / 2
            canvas.drawText(
                hint,
                0,
                hint.length,
                0f,
                txtBaseY,
                hintPaint
            )
        }
    }

    private fun drawChars(canvas: Canvas) {
        val totalWidth = this.measuredWidth
        // Integer division; for width 600, charSpacing 30 and six slots, itemWidth = (600 - 150) /
        // 6 = 75.
        val itemWidth = (totalWidth - charSpacing * (inputLength - 1)) / inputLength
        // The range includes inputLength, but the break stops the loop at the last typed
        // character.
        for (index in 0..inputLength) {
            if (inputChars.length <= index) {
                break
            }
            val txtChar = inputChars[index].toString()
            txtPaint.getTextBounds(txtChar, 0, txtChar.length, charBounds)
            val baseY =
                (this.measuredHeight + charBounds.height()) / 2 - txtPaint.fontMetrics.bottom / 2

            //减去文字长度的一半值，以保证文字绘制的中心点就是矩形的中心
            val startX =
                (itemWidth / 2 + (itemWidth + charSpacing) * index - charBounds.width() / 2).toFloat()
            canvas.drawText(
                txtChar,
                0,
                txtChar.length,
                startX,
                baseY,
                txtPaint
            )
        }
    }

    /**
     * 绘制底线
     */
    private fun drawUnderlines(canvas: Canvas) {
        val totalWidth = this.measuredWidth
        val itemWidth: Int = (totalWidth - charSpacing * (inputLength - 1)) / inputLength
        // The underline's top edge sits one line height above the bottom padding, so the line ends
        // exactly at the padding.
        val baseLineY: Float =
            (measuredHeight - paddingBottom.toFloat() - bottomLineHeight).toFloat()
        for (index in 0 until inputLength) {
            /**
             * 第一个的左侧就是当前View的左侧，为0的位置，以此类推
             */
            val startX = index * (itemWidth + charSpacing)
            val endX = startX + itemWidth

            /**
             * 如果showBottomLine为false，则不绘制该view的底线
             */if (showBottomLine) {
                canvas.drawRect(
                    startX.toFloat(),
                    baseLineY,
                    endX.toFloat(),
                    baseLineY + bottomLineHeight,
                    bottomLinePaint
                )
            }

            //获焦状态，光标显示，光标位于自身的正常显示位置
            if (focused && inputChars.length == index) {
                if (cursorVisible) {
                    // The cursor is cursorWidth wide at the slot's centre and spans txtSize pixels
                    // centred on the view's height.
                    canvas.drawRect(
                        startX + itemWidth / 2f,
                        (this.measuredHeight - txtSize) / 2f,
                        startX + itemWidth / 2f + cursorWidth,
                        (this.measuredHeight + txtSize) / 2f,
                        cursorPaint
                    )
                }
            }
        }
    }


    /**
     * 按下时获取焦点并显示系统键盘。
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A press focuses the view and asks for the keyboard; the result of super still decides
        // whether the event is consumed.
        if (event.action == MotionEvent.ACTION_DOWN) {
            setFocusableInTouchMode(true)
            this.requestFocus()
            showKeyboard()
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        setFocusableInTouchMode(true)
        this.requestFocus()
        showKeyboard()
        return super.performClick()
    }

    /**
     * 导致是否显示光标的循环
     */
    private fun toggleCursor() {
        // postInvalidate redraws with the flipped state, and re-posting the message keeps the loop
        // going until onFocusChange or onDetachedFromWindow removes it.
        cursorVisible = !cursorVisible
        this.postInvalidate()
        mHandler.sendEmptyMessageDelayed(blinkMessageWhat, blinkDelay)
    }


    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        println("onCreateInputConnection")
        // Type 17 requests a number keyboard; every other type requests text with the
        // visible-password variation.
        outAttrs.inputType =
            if (this.inputType == InputTypes.firstInputType) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        val connection: BaseInputConnection =
            object : BaseInputConnection(this@InputKeyWordView, false) {
                override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                    var patternOk = false
                    patternOk = when (this@InputKeyWordView.inputType) {
                        InputTypes.firstInputType -> {
                            Patterns.getDigitPattern().matcher(text).matches()
                        }
                        InputTypes.secondInputType -> {
                            Patterns.getWordPattern().matcher(text).matches()
                        }
                        else -> false
                    }
                    if (patternOk) {
                        appendText(text)
                    }
                    // Returns true even for rejected text, so the keyboard treats the commit as
                    // handled while nothing is appended.
                    return true
                }

                override fun sendKeyEvent(event: KeyEvent): Boolean {
                    // Acts only on key-up so that each press is handled once, and still passes the
                    // event on to super.
                    if (event.action == KeyEvent.ACTION_UP) {
                        when (event.keyCode) {
                            KeyEvent.KEYCODE_DEL -> deleteLastChar()
                            KeyEvent.KEYCODE_ENTER -> hideKeyboard()
                        }
                    }
                    return super.sendKeyEvent(event)
                }
            }
        return connection
    }

    /**
     * 处于获焦状态时将视图和导致是否显示光标的信息添加到handler的循环中，不可以则反过来。
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        focused = hasFocus
        if (hasFocus) {
            // Starts the blink loop; the cursor keeps whatever cursorVisible state it last had.
            mHandler.sendEmptyMessageDelayed(blinkMessageWhat, blinkDelay)
            showKeyboard()
        } else {
            // Removing the pending message stops toggleCursor from posting itself again.
            mHandler.removeMessages(blinkMessageWhat)
            hideKeyboard()
        }
        println(
            "onFocusChange:::::::$hasFocus"
        )
    }

    override fun onDetachedFromWindow() {
        mHandler.removeMessages(blinkMessageWhat)
        super.onDetachedFromWindow()
    }

    private fun appendText(sequence: CharSequence) {
        // Input beyond inputLength is dropped without notifying the listener.
        if (inputChars.length < inputLength) {
            showHint = false
            inputChars.append(sequence)
            invalidate()
            if (onKeyWordChangedListener != null) {
                val currentInput = inputChars.toString()
                onKeyWordChangedListener!!.onKeyWordChanged(currentInput, this)
            }
        }
    }

    private fun deleteLastChar() {
        if (inputChars.isNotEmpty()) {
            // The hint flag is cleared first and set again below if the deletion empties the
            // buffer.
            showHint = false
            inputChars.deleteCharAt(inputChars.lastIndex)
            invalidate()
        }
        if (inputChars.isEmpty()) {
            showHint = true
            invalidate()
        }
        // The listener is called even when nothing was deleted, for example when DEL is pressed on
        // an empty view.
        if (onKeyWordChangedListener != null) {
            val currentInput = inputChars.toString()
            onKeyWordChangedListener!!.onKeyWordChanged(currentInput, this)
        }
    }

    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

    fun getInputKeyWord(): String {
        return inputChars.toString()
    }


    private fun showKeyboard() {
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }


    private fun hideKeyboard() {
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly; showKeyboard
        // asks with SHOW_IMPLICIT.
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    companion object {
        /**
         * 字体颜色默认值为黑色
         */
        val DEFAULT_TXT_COLOR = Color.parseColor("#1A1A1A")

        /**
         * 边线和提示文字的默认色值为灰色
         */
        val DEFAULT_LINE_COLOR = Color.parseColor("#9B9B9B")

        /**
         * 光标默认色值为灰色
         */
        val DEFAULT_CURSOR_COLOR = Color.parseColor("#9B9B9B")
    }
}
