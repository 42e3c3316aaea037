/*
 * Offers a back press to each visible child that implements FragmentBackHandler, in the manager's
 * order, and stops at the first that returns true. If none takes it, pops the manager's back stack
 * when it has entries. Returns whether the press was consumed.
 */
package com.teldetia.base.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Passes a back press to the visible child fragments that handle it.
 */
public class BackHandlerHelper {

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        for (Fragment child : fragmentManager.getFragments()) {
            if (child.isVisible() && child instanceof FragmentBackHandler && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        // Reached only when no visible child consumed the press.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
