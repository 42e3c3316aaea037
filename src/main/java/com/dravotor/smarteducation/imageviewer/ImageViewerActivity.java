/*
 * Full-screen pager that shows the images in the shared ViewerSpec singleton, which a caller must
 * fill before starting the activity. onCreate reads orientation and theme from it and inflates the
 * layout. init then builds an ImageViewerAdapter over the spec's items, jumps to the start page
 * and writes the "n/total" counter. Tapping an image closes the viewer. A long press offers a
 * bottom menu to save, and the save button saves the current page; both ask for storage permission
 * before writing to the album.
 */
package com.dravotor.smarteducation.imageviewer;

import android.Manifest;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.dravotor.smarteducation.R;
import com.dravotor.smarteducation.util.ImageLoader;
import com.lxj.xpopup.util.XPermission;

import app.remote.AppFactory;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

public class ImageViewerActivity extends AppCompatActivity {

    /**
     * This is the same object as ViewerSpec.INSTANCE, taken in onCreate; the adapter's view
     * holders also read their loader and drawables straight from that singleton.
     */
    public ViewerSpec spec;
    public int pageCount;
    /**
     * True only when the spec enables saving and there is at least one image; it controls whether
     * the counter is shown and whether it follows page changes.
     */
    public boolean showSaveButton;
    public TextView pageCounter;
    public TextView saveButton;
    public ImageViewerAdapter adapter;

    /**
     * Shows the 1-based page over the total, capped at the total: position 0 of 5 gives "1/5",
     * position 0 with no pages gives "0/0".
     */
    public final void setPageIndicator(int position, int pageCount) {
        pageCounter.setText(String.format("%s/%s", Math.min(position + 1, pageCount), pageCount));
    }

    /**
     * Only forwards to the parent; all setup happens in the one-argument onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Needs setContentView to have run, because it looks up the counter, the save button and the
     * pager by id. It also needs spec.items to be set for the adapter.
     */
    public final void init() {
        pageCounter = findViewById(R.id.pageCounter);
        saveButton = findViewById(R.id.saveButton);
        final ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter follows the page only while showSaveButton is true; otherwise it
                // keeps the text set for the start position.
                if (showSaveButton) {
                    setPageIndicator(position, pageCount);
                }
            }
        });


        ViewCompat.setTransitionName(viewPager, "shared_element");
        adapter = new ImageViewerAdapter(spec.items);
        viewPager.setAdapter(adapter);

        //设置图片点击和长按事件
        adapter.setItemClickListener(new ImageViewerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on any image closes the viewer, as a back press would.
                onBackPressed();
            }
        });
        adapter.setItemLongClickListener(new ImageViewerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                new XPopup.Builder(ImageViewerActivity.this)
                        .asBottomList("",
                                new String[]{"保存图片到相册", "取消"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int which, String text) {
                                        // Only index 0, the save entry, does anything; choosing
                                        // the cancel entry at index 1 is ignored.
                                        if (which == 0) {
                                            // The item is cast to String, so saving assumes the
                                            // list holds strings even though the adapter accepts
                                            // any object.
                                            checkPermissionAndSave((String) spec.items.get(position));
                                        }
                                    }
                                }).show();
            }
        });


        final int startPosition = spec.startPosition;
        // This comes from the adapter, which swaps a null item list for an empty one, so the count
        // is 0 when spec.items is null.
        pageCount = adapter.getItemCount();


        //处理开始页面位置和页码
        if (startPosition >= 0) {
            // A negative start position skips both the jump and the first counter text; passing
            // false jumps without a scroll animation.
            viewPager.setCurrentItem(startPosition, false);
            setPageIndicator(startPosition, pageCount);
        }
        // This is computed after the first counter text is written, so that text is set even when
        // the counter stays hidden.
        showSaveButton = spec.saveEnabled && pageCount > 0;

        //处理页码显示和图片保存按钮的事件
        if (showSaveButton) {
            pageCounter.setVisibility(View.VISIBLE);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int currentItem = viewPager.getCurrentItem();
                // Guards against an index outside the list, such as when there are no images.
                if (currentItem < 0 || currentItem >= pageCount) return;

                //权限验证并保存图片
                checkPermissionAndSave((String) spec.items.get(viewPager.getCurrentItem()));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the loader from the shared singleton so it is not held after the viewer closes;
        // view holders skip loading while it is null.
        if (spec != null)
            spec.imageLoader = null;
        super.onDestroy();
    }

    public final void checkPermissionAndSave(final String imgUrl) {
        // Asks for the whole storage permission group. The callback below runs once the user
        // answers, and request() at the end starts the prompt.
        XPermission xPermission = XPermission.create(ImageViewerActivity.this, Manifest.permission_group.STORAGE);

        xPermission.callback(new XPermission.SimpleCallback() {
            @Override
            public void onGranted() {
                // Saving uses XPopup's helper with a new ImageLoader built from the app-wide Glide
                // options, not with the spec's loader.
                XPopupUtils.saveBmpToAlbum(ImageViewerActivity.this, new ImageLoader(AppFactory.instance.glideRequestOptions()), imgUrl);
            }

            @Override
            public void onDenied() {
                Toast.makeText(ImageViewerActivity.this, "没有保存权限，保存功能无法使用！", Toast.LENGTH_SHORT).show();
            }
        });
        xPermission.request();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        //spec is a singleton object
        spec = ViewerSpec.INSTANCE;
        // Orientation and theme are applied before setContentView, so the layout is inflated with
        // the spec's theme.
        setRequestedOrientation(spec.screenOrientation);
        setTheme(spec.themeRes);
        setContentView(R.layout.activity_image_viewer);

        // Runs after setContentView, since init looks up views by id.
        init();
    }


}
