/*
 * Rate-limits actions such as clicks by measuring time against the last accepted call.
 */
package com.taltalia.qvlib.util;

import android.os.SystemClock;

/**
 * Drops repeats: filter() answers true while still inside the interval from the last call it let
 * through, and false (taking the current time as the new mark) otherwise.
 */
public class QvClickFilter {
    private final long interval;
    private long lastTime;
    /**
     * False until the first accepted call, so the first call always passes, even when less than
     * one interval has gone by since boot.
     */
    private boolean marked;

    /**
     * @param interval milliseconds
     */
    public QvClickFilter(long interval) {
        this.interval = interval;
    }

    /**
     * Synchronized, so two threads cannot both read the old mark and both pass.
     */
    public synchronized boolean filter() {
        long now = SystemClock.elapsedRealtime();
        // Example with interval 500: a call accepted at 1000 marks 1000, a call at 1300 gives
        // true, and a call at 1600 gives false and marks 1600.
        if (marked && now - lastTime < interval) {
            return true;
        }
        marked = true;
        lastTime = now;
        return false;
    }
}
