/*
 * Listener with three methods that a caller implements to follow a long-running device operation.
 */
package com.taltalia.publico.common;

/**
 * Progress of a long device job (upgrade, storage format): a percentage, then success or a failure
 * code.
 */
public interface QvProgressCallBack {
    void onProgress(int progress);

    void onSuccess();

    void onFail(int code);
}
