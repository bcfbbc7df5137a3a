/*
 * Stand-in for the render/player wrapper of the vendor's native player library (live, playback
 * and local file play, snapshots, fisheye modes), which can't be had. Plain values: no player
 * opens (handle 0), so QvPlayerCore sees no stream; the fisheye modes set are kept.
 */
package com.taltalia.qvplayer.publico.entity;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class QvPlayRender {
    private final int renderType;
    private EapilSingleFishPlayerType fishEyesPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishFixType;

    public interface OnStreamChangedListener {
        void onStreamChanged();
    }

    public QvPlayRender(GLFrameRenderer renderer, int renderType) {
        this.renderType = renderType;
    }

    public QvPlayRender(EapilRender renderer, int renderType) {
        this.renderType = renderType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
    }

    public void setOnStreamChangedListener(OnStreamChangedListener listener) {
    }

    public void setOnFishEyeStreamChangedListener(OnStreamChangedListener listener) {
    }

    /** Returns the player handle, 0 when none opened. */
    public long startPlay(String url, String encodeKey, QvPlayerCore callback) {
        return 0;
    }

    public long startPlaybackVideo(QvSearchMedia media, String encodeKey, QvPlayerCore callback) {
        return 0;
    }

    public long startPlaybackVideo(QvSearchMedia media, String encodeKey, QvDateTime startTime, QvPlayerCore callback) {
        return 0;
    }

    public long startPlayLocalVideoRecord(String path) {
        return 0;
    }

    public void stopPlay(long handle) {
    }

    public long getLocalFileStartTime(String path) {
        return 0;
    }

    public int getLocalFileTotalTime(String path) {
        return 0;
    }

    public int snapShot(long handle, String path, String fileName) {
        return -1;
    }

    public void clearScreen() {
    }

    public EapilSingleFishPlayerType getFishEyesPlayerTye() {
        return fishEyesPlayerType;
    }

    public void setFishEyesPlayerTye(EapilSingleFishPlayerType type) {
        fishEyesPlayerType = type;
    }

    public int getFishFixType() {
        return fishFixType;
    }

    public void setFishEyesFixTye(int fixType) {
        fishFixType = fixType;
    }

    public void setFishEyesTimeTitle(float positionX, float positionY, float scale, float left, float top, float right, float bottom) {
    }
}
