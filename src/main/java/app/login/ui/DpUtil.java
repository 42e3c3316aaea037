/*
 * Converts dp to rounded pixels by the display density, returning the dp value unscaled if the
 * density cannot be read.
 */
package app.login.ui;

import android.content.Context;

public class DpUtil {
    public static int dpToPx(Context context, float dp) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            return (int) dp;
        }
        return (int) (dp * scale + 0.5F);
    }
}
