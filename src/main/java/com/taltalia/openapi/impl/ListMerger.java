/*
 * Stateless RxJava BiFunction shared through INSTANCE that passes both lists to QvApi2.mergeList
 * and returns the first list object itself as its result.
 */
package com.taltalia.openapi.impl;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * 用于合并两个 List 的自定义 BiFunction
 */
public final class ListMerger implements BiFunction<List, List, List> {

    public static final ListMerger INSTANCE = new ListMerger();

    private ListMerger() {
    }

    @Override
    public List apply(List list1, List list2) throws Exception {
        QvApi2.mergeList(list1, list2);
        return list1;
    }
}
