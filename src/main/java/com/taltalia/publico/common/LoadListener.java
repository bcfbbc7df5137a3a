/*
 * Callback with a single method that receives an SDK answer wrapped in a QvResult.
 */
package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
