/*
 * An edit text that drops its own background and cursor and paints LENGTH boxes, filling each with
 * the digit at that index. The length filter caps the text at LENGTH. onTextChanged reports the
 * code to the InputListener once it reaches that length. onSelectionChanged pins the caret to the
 * end, so typing and deleting happen at the end.
 */
package com.teldetia.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input drawn as a row of boxes, one digit in each. When the last box is filled the
 * listener gets the whole code.
 */
public class PasswordInputView extends AppCompatEditText {
    /**
     * Box count and maximum code length; the filter, the completion check and onDraw all use it.
     */
    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private InputListener mInputListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#D8D8D8"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBackground(null);
        setCursorVisible(false);
        // With long click off, the text selection menu does not open.
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public void setInputListener(InputListener inputListener) {
        mInputListener = inputListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves LENGTH characters, so deleting and retyping the last
        // digit reports the code again.
        if (text.length() == LENGTH && mInputListener != null) {
            mInputListener.onInputCompleted(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        CharSequence text = getText();
        // Any other caret or selection is pushed back to the end. setSelection calls this method
        // again with the end position, which then reaches super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        float half = boxPaint.getStrokeWidth() / 2;
        // Boxes are square: the side fits LENGTH boxes and the gaps in the width, but never
        // exceeds the height. At density 3 in a 360x60 px view the gap is 24, so (360 - 120) / 6 =
        // 40, and the side is 40.
        float size = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight());
        // Leftover width centres the row: here 360 - 240 - 120 leaves 0. With a height of 30 the
        // side is 30 and left is 30.
        float left = (getWidth() - size * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the midpoint of ascent and descent puts the glyphs'
        // vertical centre on the box centre.
        float baseline = top + size / 2 - (fm.ascent + fm.descent) / 2;
        CharSequence text = getText();
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (size + gap);
            // The rect is inset by half the stroke so the outline stays inside the box; the corner
            // radius is twice the stroke width.
            rect.set(x + half, top + half, x + size - half, top + size - half);
            canvas.drawRoundRect(rect, 4 * half, 4 * half, boxPaint);
            if (text != null && i < text.length()) {
                // super.onDraw is not called, so these per-box characters are the only text drawn.
                canvas.drawText(text, i, i + 1, x + size / 2, baseline, textPaint);
            }
        }
    }

    public interface InputListener {
        void onInputCompleted(String text);
    }
}
