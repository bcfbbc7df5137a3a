/*
 * Stateless RxJava BiFunction shared through instance. Both arguments are cast to QvSearchMedia
 * and passed to QvDeviceCore.mergeSearchMedia. The first argument object is returned, and any
 * other input type fails with ClassCastException.
 */
package com.taltalia.core;

import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.functions.BiFunction;

public final class SearchMediaMerger implements BiFunction {
    public static final SearchMediaMerger instance = new SearchMediaMerger();
    private SearchMediaMerger() { }
    @Override public final Object apply(Object p0, Object p1) throws Exception {
        QvSearchMedia result0;
        result0 = (QvSearchMedia)p0;
        QvSearchMedia result1;
        result1 = (QvSearchMedia)p1;
        QvDeviceCore.mergeSearchMedia(result0, result1);
        return result0;
    }
    
}
