/*
 * Abstract base whose one contract is a time string that each subclass supplies.
 */
package com.taltalia.qvfun.me.bean;

/**
 * An item shown under a time header.
 */
public abstract class BaseItem {

    public abstract String getTime();
}
