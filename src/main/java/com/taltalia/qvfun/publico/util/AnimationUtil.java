/*
 * Builds vertical slide animations for pop-ups. In and Out each return a new Animation on every
 * call, sharing one helper and one duration.
 */
package com.taltalia.qvfun.publico.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Show and dismiss animations for pop-up windows.
 */
public class AnimationUtil {
    /**
     * In milliseconds, the same for showing and dismissing.
     */
    private static final long DURATION = 300;

    /**
     * Y values are fractions of the view's own height: -1 is one full height above its resting
     * place and 0 is the resting place. X stays at 0 throughout.
     */
    private static Animation translateY(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public static class In {
        /**
         * Slides down from above its own top edge into place.
         */
        public static Animation TranslateFromTop() {
            return translateY(-1f, 0f);
        }
    }

    public static class Out {
        /**
         * Slides back up out of place, the reverse of In.TranslateFromTop.
         */
        public static Animation TranslateFromTop() {
            return translateY(0f, -1f);
        }
    }
}
