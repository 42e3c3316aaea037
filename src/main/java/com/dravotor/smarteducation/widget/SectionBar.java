/*
 * Vertical A–Z and # index bar: onDraw lays the 27 labels out from top to bottom, and
 * dispatchTouchEvent maps the touch y to a label by its share of the view height. While a finger
 * is down, the bar tints its background. Each time the label changes, it notifies the listener,
 * updates the optional tip TextView and redraws. Lifting or cancelling clears the highlight and
 * hides the tip. currentIndex holds the last reported label, or -1 when there is none.
 */
package com.dravotor.smarteducation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SectionBar extends View {

    // 用于显示 A-Z #
    public static String[] LETTERS =    {"A","B","C","D","E","F","G","H","I","J","K","L","M","N",
            "O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

    public OnLetterChangedListener listener ;
    public int currentIndex = -1;
    public Paint paint = new Paint() ;
    public TextView indexTipView ;

    public SectionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写分发事件
     */
    @SuppressLint("WrongCall")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() ;
        float y = event.getY() ;
        int lastIndex = currentIndex ;
        OnLetterChangedListener listener = this.listener ;
        // With height 540, y 100 gives 100 / 540 * 27 = 5, the label F; the cast truncates toward
        // zero, so y -10 still gives 0, while larger out-of-view values fall outside 0..26 and are
        // ignored below.
        int currentIndexTemp = (int) (y / getHeight() * LETTERS.length);

        // Only ACTION_UP and ACTION_CANCEL clear the highlight and hide the tip. Every other action,
        // including DOWN and MOVE, takes the else branch.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            // Resetting to -1 makes the next gesture report its letter even when it is the same
            // letter as last time.
            currentIndex = -1 ;
            invalidate();

            if(indexTipView != null)
                indexTipView.setVisibility(View.INVISIBLE);
        } else {
            setBackgroundColor(0x13161316);
            // The listener fires only when the label changes, so moving within one letter's band
            // does not repeat the callback.
            if(lastIndex != currentIndexTemp) {
                if(currentIndexTemp >= 0 && currentIndexTemp < LETTERS.length) {
                    if(listener != null) {
                        listener.onLetterSelected(LETTERS[currentIndexTemp]);
                    }

                    if(indexTipView != null) {
                        indexTipView.setText(LETTERS[currentIndexTemp]);
                        indexTipView.setVisibility(View.VISIBLE);
                    }
                    currentIndex = currentIndexTemp ;
                    invalidate();
                }
            }
        }
        // super is never called and true is returned, so onTouchEvent and any touch listener on
        // this view never receive these events.
        return true ;
    }

    /**
     * 重写绘制函数
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() ;
        int width = getWidth() ;

        float heightCofficient = 1.0f * height;
        // The labels share the height minus half of one band: with height 540, dis = 540 - 10 =
        // 530 and singleHeight ≈ 19.6, so label i sits on baseline (i + 1) × 19.6 and the last one
        // on 530.
        float dis = heightCofficient - heightCofficient/ LETTERS.length/2;
        float singleHeight= dis/ LETTERS.length;
        float x;
        // 绘制
        for(int i = 0 ; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(86,86,86));
            paint.setTypeface(Typeface.DEFAULT) ;
            paint.setAntiAlias(true) ;
            paint.setTextSize(23);
            x = width / 2 - paint.measureText(LETTERS[i])/2;
            canvas.drawText(LETTERS[i], x, singleHeight + i * singleHeight, paint);
            // reset clears every paint setting, which is why colour, typeface, anti-aliasing and
            // size are set again at the start of each pass.
            paint.reset() ;
        }
    }

    /**
     * 设置监听器
     */
    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置字母提示
     */
    public void setTextView(TextView textView) {
        this.indexTipView = textView;
    }

    /**
     * 字母变化监听器
     */
    public interface OnLetterChangedListener {
        void onLetterSelected(String s);
    }
}
