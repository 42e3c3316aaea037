// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): side of the anchor an attach popup opens on.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
