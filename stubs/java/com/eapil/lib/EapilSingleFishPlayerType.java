/*
 * Stand-in for the view modes of the Eapil fisheye renderer SDK (a vendor AAR no registry serves).
 */
package com.eapil.lib;

public enum EapilSingleFishPlayerType {
    SINGLEFISH_BALL_MODE,
    SINGLEFISH_ONE_TO_ONE_MODE,
    SINGLEFISH_FOUR_TO_ONE_MODE,
    SINGLEFISH_BOWL_MODE,
    SINGLEFISH_FOURSCREEN_MODE,
    SINGLEFISH_FOURSCREEN_H_MODE,
    SINGLEFISH_MIX_THREESCREEN_MODE,
    SINGLEFISH_MIX_SIXSCREEN_MODE
}
