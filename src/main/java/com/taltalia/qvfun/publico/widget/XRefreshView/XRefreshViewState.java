/*
 * Header states in pull order: idle, past the threshold, and refreshing.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

/**
 * States of the pull-to-refresh header.
 */
public enum XRefreshViewState {
    STATE_NORMAL, STATE_READY, STATE_REFRESHING
}
