/*
 * Loads a viewer item into an ImageView through Glide, using the given placeholder and error
 * drawables. A DataSourceHolder is first unwrapped to its getDataSource() value; any other object,
 * such as a URL string, is handed to Glide unchanged.
 */
package app.imageviewer.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.imageviewer.DataSourceHolder;

import com.bumptech.glide.RequestBuilder;

public class GlideImageLoader implements ImageLoader2 {
    @Override
    public void load(Context context, ImageView imageView, Object url, @Nullable Drawable placeholder, @Nullable Drawable error) {
        RequestBuilder<Drawable> builder;
        if (url instanceof DataSourceHolder) {
            builder = com.bumptech.glide.Glide.with(context).load(((DataSourceHolder) url).getDataSource()).placeholder(placeholder).error(error);
        } else {
            builder = com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder).error(error);
        }
        builder.into(imageView);
    }
}
