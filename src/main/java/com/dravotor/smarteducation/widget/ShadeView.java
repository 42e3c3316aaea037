/*
 * Paints the text with a grey-to-red horizontal gradient that scrolls. onSizeChanged builds a
 * shader one view-width wide, and each onDraw shifts it by a tenth of the width and schedules
 * another draw 300 ms later. The offset wraps from beyond twice the width back to minus the width.
 */
package com.dravotor.smarteducation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShadeView extends androidx.appcompat.widget.AppCompatTextView {
    public int shadeOffset;
    public LinearGradient gradient;
    public Matrix gradientMatrix;

    public ShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initShader() {
        Paint textPaint = getPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(40f);
        // The gradient span depends on the measured width, so it is built once the size is known;
        // REPEAT tiles it across the whole line.
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                Color.GRAY, Color.RED, Shader.TileMode.REPEAT);
        textPaint.setShader(gradient);
        gradientMatrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A draw before the first size change skips the animation because the matrix is still
        // null.
        if (gradientMatrix != null) {
            // With width 200 the offset steps by 20 each frame and jumps from 420 back to -200.
            shadeOffset += getMeasuredWidth() / 10;
            if (shadeOffset > getMeasuredWidth() * 2)
                shadeOffset = -getMeasuredWidth();
            gradientMatrix.setTranslate(shadeOffset, 0);
            gradient.setLocalMatrix(gradientMatrix);
            postInvalidateDelayed(300);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initShader();
    }
}
