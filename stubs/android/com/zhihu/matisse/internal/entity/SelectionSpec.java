// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): a picker request, as SelectionCreator set it up.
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
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive = true;
    public boolean showSingleMediaType, countable, capture, originalable, autoHideToobar, showPreview = true;
    /**
     * Here orientation starts at 0, while Matisse defaults it to the unspecified screen
     * orientation.
     */
    public int maxSelectable = 1, gridExpectedSize, orientation, originalMaxSize = Integer.MAX_VALUE;
    public float thumbnailScale = 0.5f;
    public List<Filter> filters = new ArrayList<>();
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;
    public int requestCode;
}
