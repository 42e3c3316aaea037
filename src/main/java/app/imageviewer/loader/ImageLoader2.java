/*
 * Contract for showing one viewer item in an ImageView, with optional placeholder and error
 * drawables.
 */
package app.imageviewer.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public interface ImageLoader2 {

    void load(Context context, ImageView imageView, Object url, @Nullable Drawable placeholder, @Nullable Drawable error);
}
