/*
 * Stand-in for the capture screen of zxing's capture module (not served by a registry here). A
 * camera preview is a device that can't be had: the screen shows its layout, but no frame is ever
 * scanned, so live decoding, the torch and preview restarts do nothing; subclasses decode picked
 * images themselves and hand the text to onDecode.
 */
package com.google.zxing.client.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract int getPreviewViewId();

    protected abstract int getViewfinderViewId();

    /** Called with the text of a decoded code. */
    protected abstract void onDecode(String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }

    /** The sound played on a decode; with no camera nothing is decoded live, so it is never played. */
    public void setBeepManageRes(int rawRes) {
    }

    /** Scanning resumes after the delay; with no camera there is nothing to resume. */
    public void restartPreviewAfterDelay(long delayMs) {
    }

    /** With no camera there is no torch. */
    public void setTorch(boolean on) {
    }
}
