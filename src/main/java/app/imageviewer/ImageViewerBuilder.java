/*
 * Configures and launches a full-screen image preview. Each constructor resets the shared
 * ViewerSpec.INSTANCE and puts the items on it, and every setter writes straight into that same
 * spec and returns the builder for chaining. show() fills in drawables from resource ids, picks a
 * launch animation and starts ImageViewerActivity with an Intent that carries no extras, so all
 * settings travel on the shared spec. Because the spec is one shared instance, creating a second
 * builder wipes the first one's settings, so configure and show one builder at a time.
 */
package app.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.imageviewer.loader.ImageLoader2;

import com.dravotor.smarteducation.R;
import com.dravotor.smarteducation.imageviewer.ImageViewerActivity;
import com.dravotor.smarteducation.imageviewer.ViewerSpec;

import java.util.ArrayList;
import java.util.List;

public final class ImageViewerBuilder {
    /**
     * Refers to the shared singleton, not a private copy owned by this builder.
     */
    public ViewerSpec spec;
    /**
     * Options supplied by the caller. When this is left null, show() builds one and keeps it here,
     * so a later show() on the same builder reuses it even with a different shared view.
     */
    public ActivityOptionsCompat activityOptions;
    public int placeholderResId;
    public int errorResId;

    public ImageViewerBuilder(@NonNull List<?> files) {
        spec = ViewerSpec.INSTANCE;
        spec.reset();
        spec.items = files;
    }

    /**
     * Wraps a single item in a new one-element list. fromString lands here because a String is not
     * a List.
     */
    public ImageViewerBuilder(@NonNull Object uri) {
        List<Object> list = new ArrayList<>();
        list.add(uri);
        spec = ViewerSpec.INSTANCE;
        spec.reset();
        spec.items = list;
    }

    public static ImageViewerBuilder fromString(@NonNull String urlStr) {
        return new ImageViewerBuilder(urlStr);
    }

    public static ImageViewerBuilder fromList(@NonNull List<?> imageUrls) {
        return new ImageViewerBuilder(imageUrls);
    }

    /**
     * 设置图片加载器
     */
    public ImageViewerBuilder setImageLoader(@NonNull ImageLoader2 imageLoader) {
        spec.imageLoader = imageLoader;
        return this;
    }

    /**
     * 设置是否开启保存图片
     */
    public ImageViewerBuilder setIndicatorEnabled(boolean enabled) {
        spec.saveEnabled = enabled;
        return this;
    }

    //设置占位图、错误图
    public final void resolveDrawables(Context context) {
        // A drawable already on the spec wins over the resource id. An id of 0 means none is set.
        if (spec.placeholderDrawable == null && placeholderResId != 0) {
            spec.placeholderDrawable = ContextCompat.getDrawable(context, placeholderResId);
        }
        if (spec.errorDrawable == null && errorResId != 0) {
            spec.errorDrawable = ContextCompat.getDrawable(context, errorResId);
        }
    }

    /**
     * 设置预览页屏幕方向
     *
     * @param orientation 屏幕方向
     */
    public ImageViewerBuilder setStartPosition(int orientation) {
        spec.screenOrientation = orientation;
        return this;
    }

    /**
     * 打开大图时默认显示的图片
     *
     * @param position 图片位置
     */
    public ImageViewerBuilder setPosition(int position) {
        spec.startPosition = position;
        return this;
    }

    /**
     * 预览大图
     *
     * @param activity activity
     * @param ast 共享元素转场的View，可为空
     */
    public void show(@NonNull Activity activity, @Nullable View ast) {
        resolveDrawables(activity);
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        if (activityOptions == null) {
            // With a view, a shared-element transition named "shared_element" is used; without
            // one, a plain fade in and fade out.
            this.activityOptions = ast != null ?
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, ast, "shared_element") :
                    ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.simple_fade_in, R.anim.simple_fade_out);
        }
        ActivityOptionsCompat activityOpts = activityOptions;
        Bundle bundle = activityOpts != null ? activityOpts.toBundle() : null;
        activity.startActivity(intent, bundle);
    }

    /**
     * 设置预览页主题
     */
    public ImageViewerBuilder setTheme(@StyleRes int styleRes) {
        spec.themeRes = styleRes;
        return this;
    }
}
