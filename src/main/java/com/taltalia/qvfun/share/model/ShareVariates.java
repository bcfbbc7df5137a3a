package com.taltalia.qvfun.share.model;

import com.taltalia.qvfun.share.entity.ShareInfo;

/**
 * State handed between the share screens.
 */
public class ShareVariates {
    /**
     * The pending share the accept screen shows.
     */
    public static ShareInfo shareInfo;
    /**
     * Set when a share was accepted or refused, so the share lists reload.
     */
    public static boolean isShareInfoChange;
}
