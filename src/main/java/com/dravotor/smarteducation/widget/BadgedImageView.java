/*
 * Draws a text badge over a rounded image. The constructor reads the badge colours, margins, size,
 * style and gravity from XML attributes and, if badge text is given, builds the badge through
 * setBadge. showBadge replaces the drawable and clears badgeBoundsSet, so the next draw positions
 * it once through layoutBadge, and onSizeChanged repositions it whenever the view's size changes.
 * setBadgeVisible only toggles drawing and keeps the drawable and its bounds.
 */
package com.dravotor.smarteducation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dravotor.smarteducation.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ui.badge.TextBadgeDrawable;

public class BadgedImageView extends RoundedImageView {

    public TextBadgeDrawable badgeDrawable;
    // 徽章位置是否已经计算
    public boolean badgeBoundsSet = false;
    // 徽章的边距值。
    public int badgeMargin;

    // 徽章水平边距大小，非0时覆盖badgeMargin值
    public int badgeMarginX;

    // 徽章垂直边距大小，未设置则为badgeMargin
    public int badgeMarginY;

    // 徽章的背景颜色
    public int badgeBackgroundColor;

    // 徽章的文字颜色
    public int badgeTextColor;

    // 徽章绘制位置，默认为左下角
    public int badgeGravity;

    // 徽章的尺寸
    public int badgeSize;

    // 徽章的样式
    public int badgeStyle;

    // 徽章是否显示，默认为显示。
    public boolean badgeVisible = true;

    public BadgedImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by index into this styleable, so each index below must match the
        // attribute order declared for it.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.BadgedImageView2, 0, 0);
        badgeGravity = array.getInt(2, 8388691);
        badgeBackgroundColor = array.getColor(0, Color.WHITE);
        badgeTextColor = array.getColor(7, Color.BLACK);
        badgeMargin = array.getDimensionPixelSize(3, 0);
        badgeMarginX = array.getDimensionPixelSize(4, 0);
        badgeMarginY = array.getDimensionPixelSize(5, 0);
        badgeSize = array.getDimensionPixelSize(1, 0);
        badgeStyle = array.getInt(8, 15);

        String text = array.getString(6);
        // The text is read before recycle because the TypedArray must not be used afterwards;
        // setBadge comes last because it uses the fields set above.
        array.recycle();
        if (text != null) {
            setBadge(text);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!badgeVisible) return;
        if (badgeDrawable != null) {
            // A newly shown badge has no bounds yet, so it is placed here against the current view
            // size before it is first drawn.
            if (!badgeBoundsSet) {
                layoutBadge();
            }
            badgeDrawable.draw(canvas);
        }
    }

    // 布局位置。
    public final void layoutBadge() {
        Rect oldBounds = badgeDrawable.getBounds();
        // A zero per-axis margin falls back to badgeMargin: with badgeMargin 8 and badgeMarginX 0
        // the horizontal inset is 8, while badgeMarginX 4 gives 4.
        Gravity.apply(badgeGravity,
                badgeDrawable.getIntrinsicWidth(),
                badgeDrawable.getIntrinsicHeight(),
                new Rect(0, 0, getWidth(), getHeight()),
                badgeMarginX == 0 ? badgeMargin : badgeMarginX,
                badgeMarginY == 0 ? badgeMargin : badgeMarginY,
                oldBounds);
        // The rect from getBounds is used as the output of Gravity.apply, and setBounds hands the
        // result back so the drawable applies it.
        badgeDrawable.setBounds(oldBounds);
        badgeBoundsSet = true;
    }

    public void showBadge(String num, int backgroundColor, int size, int style, int textColor) {
        this.badgeDrawable = new TextBadgeDrawable(this.getContext(), num, size, style,
                backgroundColor, textColor);
        // The new drawable may have a different intrinsic size, so clearing the flag makes the
        // next draw lay it out again.
        badgeBoundsSet = false;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (badgeDrawable != null) {
            layoutBadge();
        }
    }

    /**
     * Uses the fields filled from XML attributes, so only the text varies between calls.
     */
    public void setBadge(String text) {
        showBadge(text, badgeBackgroundColor, badgeSize, badgeStyle, badgeTextColor);
    }

    public void setBadgeVisible(boolean visible) {
        this.badgeVisible = visible;
        invalidate();
    }
}
