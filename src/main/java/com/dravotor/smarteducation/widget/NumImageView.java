/*
 * Draws a filled circle with a count, capped at 99, over the image whenever num is positive.
 * setNum stores the value and invalidates so that onDraw repaints. One Paint is shared, and its
 * colour is switched between circle fill and text on each draw.
 */
package com.dravotor.smarteducation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class NumImageView extends ImageView {
    public Paint paint;
    public int num = 0;
    public float radius;
    public float textPadding;

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#007AFF"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2.5f);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative count draws only the image.
        if (num > 0) {
            radius = (getWidth() >> 1);
            textPadding = 12;
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            paint.setColor(Color.parseColor("#007AFF"));
            // The radius is half the width and is drawn 2 smaller, so the outer half of the 2.5 px
            // stroke stays inside the view.
            canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius - 2, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(24);

            // 数字最多显示到99
            canvas.drawText("" + Math.min(num, 99), getWidth() - radius - textPadding/2f, getHeight() - radius + textPadding/2f+2f, paint);
        }
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }
}
