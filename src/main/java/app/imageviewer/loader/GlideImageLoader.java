package app.imageviewer.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.imageviewer.DataSourceHolder;

import f.e.a.e_2;

public class GlideImageLoader implements ImageLoader2 {
    @Override
    public void load(Context context, ImageView imageView, Object url, @Nullable Drawable placeholder, @Nullable Drawable error) {
        // Placeholder and error may be null.
        e_2 Builder;
        // Holders are unwrapped so their data source is loaded rather than the holder itself.
        if (url instanceof DataSourceHolder) {
            Builder = (e_2) ((e_2) f.e.a.b.t(context).k(((DataSourceHolder) url).getDataSource()).b0(placeholder)).j(error);
        } else {
            Builder = (e_2) ((e_2) f.e.a.b.t(context).k(url).b0(placeholder)).j(error);
        }
        Builder.B0(imageView);
    }
}
