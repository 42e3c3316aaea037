// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): popup placed next to popupInfo.atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams(ViewGroup root) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        View anchor = popupInfo.atView;
        if (anchor == null) return params;
        int[] a = new int[2], r = new int[2];
        anchor.getLocationInWindow(a);
        root.getLocationInWindow(r);
        int left = a[0] - r[0], top = a[1] - r[1];
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With no position set, this stub always opens below the anchor, whereas XPopup picks
        // above or below by the room left on screen.
        PopupPosition position = popupInfo.popupPosition == null ? PopupPosition.Bottom : popupInfo.popupPosition;
        switch (position) {
            case Left: left -= contentView.getMeasuredWidth(); break;
            case Right: left += anchor.getWidth(); break;
            case Top: top -= contentView.getMeasuredHeight(); break;
            default: top += anchor.getHeight();
        }
        params.leftMargin = Math.max(0, left + popupInfo.offsetX);
        params.topMargin = Math.max(0, top);
        return params;
    }
}
