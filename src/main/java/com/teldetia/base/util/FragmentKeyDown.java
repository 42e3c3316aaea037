package com.teldetia.base.util;

import android.view.KeyEvent;

/**
 * activity keyDown 传递给 Fragment
 */
public interface FragmentKeyDown
{
    /**
     * Receives the key-down events the activity forwards, with the same key code and event.
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
