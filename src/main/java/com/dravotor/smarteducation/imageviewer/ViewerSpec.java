/*
 * Single shared, enum-backed holder of viewer settings that a caller fills before opening the
 * viewer. The activity reads orientation, theme, items, start position and the save flag from it.
 * Each view holder reads the loader and drawables when it binds.
 */
package com.dravotor.smarteducation.imageviewer;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.dravotor.smarteducation.R;

import app.imageviewer.loader.ImageLoader2;

import java.util.List;

public enum ViewerSpec {

        INSTANCE;
        @Nullable
        public ImageLoader2 imageLoader;
        //初始显示图片的位置
        public int startPosition;
        //数据源
        public List<?> items;
        //占位图片
        @Nullable
        public Drawable placeholderDrawable;
        //错误图片
        @Nullable
        public Drawable errorDrawable;
        //是否显示页码
        public boolean saveEnabled;
        //预览的背景颜色等主题配色
        @StyleRes
        public int themeRes =
                R.style.Theme_TransparentDialog_Fullscreen;
        //照片预览时允许的屏幕方向, 默认与下层界面相同
        public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;



        /**
         * 重置所有参数
         */
        public void reset() {
                // Sets every field back to its declared default, so settings from one viewing
                // don't carry into the next. The null items then become an empty list in the
                // adapter, and the null loader means no image loads.
                ViewerSpec spec = this;
                spec.startPosition = 0;
                spec.items = null;
                spec.imageLoader = null;
                spec.saveEnabled = false;
                spec.placeholderDrawable = null;
                spec.errorDrawable = null;
                spec.themeRes = R.style.Theme_TransparentDialog_Fullscreen;
                spec.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
}
