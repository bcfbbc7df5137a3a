/*
 * Callback that reports only an int result code, with no payload.
 */
package com.taltalia.publico.common;

public interface SimpleLoadListener {
    void onResult(int code);
}
