// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): full-screen pager of images loaded by an
// XPopupImageLoader, with the subclass layout (getImplLayoutId) laid over it.
package com.lxj.xpopup.core;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPermission;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    protected int bgColor = Color.rgb(32, 36, 46);
    protected XPopupImageLoader imageLoader;
    protected final List<Object> urls = new ArrayList<>();
    protected int position;
    /**
     * In this stub srcView is only stored, while XPopup's image viewer uses the source ImageView
     * to animate the image out of and back into its place on screen.
     */
    protected ImageView srcView;
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected boolean isShowSaveButton = true;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        FrameLayout container = new FrameLayout(getContext());
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int i) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (imageLoader != null) imageLoader.loadImage(i, urls.get(i), image);
                image.setOnClickListener(v -> dismiss());
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup parent, int i, Object object) {
                parent.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                if (srcViewUpdateListener != null) srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, i);
            }
        });
        container.addView(pager);
        if (isShowSaveButton) {
            TextView save = new TextView(getContext());
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(40, 40, 40, 40);
            save.setOnClickListener(v -> save());
            container.addView(save, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
        return container;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams(ViewGroup root) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onShow() {
        contentView.setBackgroundColor(bgColor);
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        return this;
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.urls.clear();
        this.urls.add(url);
        return setSrcView(srcView, 0);
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        this.isShowSaveButton = isShow;
        return this;
    }

    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }

    /** Saves the current image to the album once the storage permission is granted. */
    protected void save() {
        XPermission.create(getContext(), Manifest.permission_group.STORAGE).callback(new XPermission.SimpleCallback() {
            @Override
            public void onGranted() {
                XPopupUtils.saveBmpToAlbum(getContext(), imageLoader, urls.get(position));
            }

            @Override
            public void onDenied() {
                Toast.makeText(getContext(), "没有保存权限，保存功能无法使用！", Toast.LENGTH_SHORT).show();
            }
        }).request();
    }
}
