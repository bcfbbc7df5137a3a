/*
 * Two-value enum that switches a list between browsing and selecting items.
 */
package com.taltalia.qvfun.me.bean;

/**
 * List mode: Normal browses, Edit selects items.
 */
public enum Mode {
    Normal, Edit
}
