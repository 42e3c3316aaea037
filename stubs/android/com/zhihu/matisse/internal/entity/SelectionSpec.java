// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): the last picker request, as SelectionCreator set it up.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive = true;
    public boolean showSingleMediaType, countable, capture, originalable, autoHideToobar, showPreview = true;
    public int maxSelectable = 1, gridExpectedSize, orientation, originalMaxSize = Integer.MAX_VALUE;
    public float thumbnailScale = 0.5f;
    public List<Filter> filters;
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;
    public int requestCode;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = INSTANCE;
        spec.mimeTypeSet = null;
        spec.mediaTypeExclusive = true;
        spec.showSingleMediaType = spec.countable = spec.capture = spec.originalable = spec.autoHideToobar = false;
        spec.showPreview = true;
        spec.maxSelectable = 1;
        spec.gridExpectedSize = spec.orientation = spec.requestCode = 0;
        spec.originalMaxSize = Integer.MAX_VALUE;
        spec.thumbnailScale = 0.5f;
        spec.filters = new ArrayList<>();
        spec.captureStrategy = null;
        spec.imageEngine = null;
        spec.onSelectedListener = null;
        spec.onCheckedListener = null;
        return spec;
    }
}
