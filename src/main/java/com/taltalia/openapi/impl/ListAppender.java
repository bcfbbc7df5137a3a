/*
 * Stateless RxJava BiFunction shared through INSTANCE: it hands both lists to QvApi2.appendList
 * and returns the first list object itself, not a new list.
 */
package com.taltalia.openapi.impl;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * 用于追加 List 的自定义 BiFunction
 */
public final class ListAppender implements BiFunction<List, List, List> {

    public static final ListAppender INSTANCE = new ListAppender();

    private ListAppender() {
    }

    @Override
    public List apply(List list1, List list2) throws Exception {
        QvApi2.appendList(list1, list2);
        return list1;
    }
}
