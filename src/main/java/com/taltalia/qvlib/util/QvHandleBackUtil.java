/*
 * Hands a back press down the fragment tree, depth first. A visible fragment's child manager gets
 * the key before the fragment itself does. A manager pops its own back stack only after none of
 * its visible fragments used the key.
 */
package com.taltalia.qvlib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Passes the back key to the visible fragments, the last added first, and then to the back stack.
 */
public class QvHandleBackUtil {

    public interface HandleBackInterface {
        /**
         * @return true when the fragment used the back key
         */
        boolean onBackPressed();
    }

    /**
     * @return false when nobody used the back key, so the activity handles it itself
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // The child manager is tried first, so a nested back stack pops before the parent's
            // onBackPressed runs; a hidden fragment and all its children are skipped.
            if (fragment.isVisible() && (handleBackPress(fragment.getChildFragmentManager())
                    || fragment instanceof HandleBackInterface && ((HandleBackInterface) fragment).onBackPressed())) {
                return true;
            }
        }
        // Reached only when no visible fragment used the key; one entry is popped per press.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
