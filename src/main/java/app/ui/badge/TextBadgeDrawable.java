/*
 * Measures the label in the constructor and paints the background and text into a bitmap only when
 * the shared cache has none for its key. Later, draw copies that cached bitmap to the top-left of
 * its bounds. The size comes from the text bounds plus padding and is reported as the intrinsic
 * width and height. The bitmap is drawn unscaled, so larger bounds leave it at its own size.
 */
package app.ui.badge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a text label on a filled background, rendered once into a bitmap shared by every instance
 * with the same label, colours, radius and corners.
 */
public class TextBadgeDrawable extends Drawable {

    public final String label;
    /**
     * Joins every drawing parameter with '|', e.g. "New|8|3|" followed by both colours, so badges
     * differing in any one of them get separate bitmaps.
     */
    public final String cacheKey;
    /**
     * Used only in draw, where it carries any colour filter set on this drawable.
     */
    public final Paint paint;
    public int height;
    public int width;
    public float radius;

    /**
     * Keyed by label, radius, corner flags and colours, so only a badge drawn the same way reuses a
     * bitmap.
     */
    public static Map<String, Bitmap> bitmapCache = new HashMap<>();

    public TextBadgeDrawable(Context context, String label, int radius, int cornerFlags, int backgroundCorlor, int textColor) {
        this.label = label;
        this.cacheKey = label + "|" + radius + "|" + cornerFlags + "|" + backgroundCorlor + "|" + textColor;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        float textScale = metrics.scaledDensity;
        // Padding is 6dp on each side. The text size is 12sp via scaledDensity, so it follows the
        // user's font scale.
        float margin = (density * 6);
        this.radius = radius;

        Rect textRect = new Rect();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTextSize(12 * textScale);
        textPaint.getTextBounds(label, 0, label.length(), textRect);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Example: text bounds of 30×12 px at density 2 give a margin of 12 and a 54×36 bitmap.
        height = (int) (textRect.height() + margin + margin);
        width = (int) (textRect.width() + margin + margin);
        // Centres the font's full top-to-bottom extent vertically: half the height plus half the
        // extent, minus the descent below the baseline.
        int baselineY = height / 2 + (metricsInt.bottom - metricsInt.top) / 2 - metricsInt.bottom;
        // The first badge with a key paints the bitmap. Later badges with the same key reuse it
        // but still measure the text to get their own size.
        if (bitmapCache.get(cacheKey) == null) {
            Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            outputBitmap.setHasAlpha(true);
            Canvas canvas = new Canvas(outputBitmap);
            Paint antiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            antiPaint.setColor(backgroundCorlor);
            canvas.drawRoundRect(new RectF(0, 0, width, height), this.radius, this.radius,antiPaint);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(0, 0, width, height, this.radius, this.radius, antiPaint);
                // 利用按位异或的特性, 得到该flags的反码
                cornerFlags ^= 0xf;
                // 未设置圆角的角补画直角: 1 左上, 2 右上, 4 左下, 8 右下
                if ((cornerFlags & 1) != 0) {
                    // Example: flags 3 (both top corners rounded) become 12 after the XOR, so only
                    // the two bottom squares are drawn. Each radius-sized square covers that
                    // corner's arc.
                    canvas.drawRect(0, 0, this.radius, this.radius, antiPaint);
                }
                if ((cornerFlags & 2) != 0) {
                    canvas.drawRect(width - this.radius, 0, width, this.radius, antiPaint);
                }
                if ((cornerFlags & 4) != 0) {
                    canvas.drawRect(0, height - this.radius, this.radius, height, antiPaint);
                }
                if ((cornerFlags & 8) != 0) {
                    canvas.drawRect(width - this.radius, height - this.radius, width, height, antiPaint);
                }
            }else {
                // Below API 21 this full rectangle covers the rounded one drawn above, so every
                // corner ends up square whatever the flags.
                canvas.drawRect(0, 0, width, height, antiPaint);
            }
            textPaint.setColor(textColor);
            // The text is drawn after the background so it sits on top, starting at the left
            // margin.
            canvas.drawText(label, margin, baselineY, textPaint);
            bitmapCache.put(cacheKey, outputBitmap);
        }
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
            // The bitmap is looked up by key on every draw. The static cache only gains entries,
            // so each bitmap stays shared by all later badges with that key.
            canvas.drawBitmap(bitmapCache.get(cacheKey), getBounds().left, getBounds().top, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes on the paint used in draw, so it tints the cached bitmap without
        // changing it.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        // Both sizes were fixed in the constructor from the text bounds plus the two margins.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

}
