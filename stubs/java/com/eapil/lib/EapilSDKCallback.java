/*
 * Stand-in for the callback of the Eapil fisheye renderer SDK (a vendor AAR no registry serves).
 */
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onAuthSuccess();

    void onAuthFailed();

    void onMarkerPicCallback(Bitmap bitmap);

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);

    void onSaveFileSuccess();

    void onAutoCalSuccess(String result);

    void onAutoCallFailed();

    void onLoadTemplateSuccess();

    void onLoadTemplateFailed();

    void onAppKeyExpired();

    void onRenderFirstFrameSuccess();
}
