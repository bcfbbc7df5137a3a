/*
 * Integer constants only: two render types, one for common video and one for fish eye video, and
 * three fish eye mounting orientations, each numbered from zero.
 */
package com.taltalia.qvplayer.publico.data;

/**
 * Render types and fish eye install types of the player; the values match the PLAY_TYPE_* and
 * PLAY_FIX_TYPE_* constants of QvPlayerCore.
 */
public class QvPlayParams {
    public static final int PLAYTYPEOFCOMMON = 0;
    public static final int PLAYTYPEOFFISHEYES = 1;

    public static final int PLAYFIXTYPEOFWALLINSTALL = 0;
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 1;
    public static final int PLAYFIXTYPEOFPOSITIVEINSTALL = 2;
}
