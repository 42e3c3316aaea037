// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central).
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
