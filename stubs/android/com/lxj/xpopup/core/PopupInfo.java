// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): the options a Builder hands to its popups.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean enableDrag = true;
    public View atView;
    public PopupPosition popupPosition;
    public int offsetX;
}
