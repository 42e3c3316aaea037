package com.teldetia.base.util;

/**
 * Activity 里Fragment回退事件
 * Fragment 继承 此接口
 */
public interface FragmentBackHandler {

    /**
     * Called by the host activity on back press, and the result goes back to the activity.
     */
    boolean onBackPressed();
}
