/*
 * Stand-in for the render/player wrapper of the vendor's native player library (live, playback
 * and local file play, snapshots, fisheye modes), which can't be had. Live and playback streams
 * open players of the JNI stand-in (QvJniFunc.Player) on the camera stand-ins; a snapshot is a
 * small plain file written where asked. Nothing is drawn; the fisheye modes set are kept. Local
 * recordings (the plain files the player wrote) play back as their frame lines say.
 */
package com.taltalia.qvplayer.publico.entity;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.jni.QvJniFunc;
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

    /** Returns the player handle; its state tells how the connection goes. */
    public long startPlay(String url, String encodeKey, QvPlayerCore callback) {
        return QvJniFunc.Player.open(url, encodeKey, callback).handle;
    }

    public long startPlaybackVideo(QvSearchMedia media, String encodeKey, QvPlayerCore callback) {
        return startPlaybackVideo(media, encodeKey, null, callback);
    }

    public long startPlaybackVideo(QvSearchMedia media, String encodeKey, QvDateTime startTime, QvPlayerCore callback) {
        return QvJniFunc.Player.openPlayback(media, encodeKey, startTime, callback).handle;
    }

    /** 0 when the file is not a recording the player wrote. */
    public long startPlayLocalVideoRecord(String path) {
        int seconds = getLocalFileTotalTime(path);
        return seconds > 0 ? QvJniFunc.Player.openLocal(getLocalFileStartTime(path), seconds).handle : 0;
    }

    public void stopPlay(long handle) {
        QvJniFunc.Player player = QvJniFunc.Player.get(handle);
        if (player != null) player.close();
    }

    /** The file of a local play url (filer://local/...&filename=path). */
    private static String file(String url) {
        int at = url.indexOf("filename=");
        return at < 0 ? url : url.substring(at + 9);
    }

    /** A recording starts when it was written, less its length. */
    public long getLocalFileStartTime(String path) {
        java.io.File file = new java.io.File(file(path));
        return file.lastModified() - getLocalFileTotalTime(path) * 1000L;
    }

    /** Seconds: one frame line every 40 ms. */
    public int getLocalFileTotalTime(String path) {
        try {
            return (int) (java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file(path))).stream()
                    .filter(line -> line.startsWith("frame ")).count() * 40 / 1000);
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    public int snapShot(long handle, String path, String fileName) {
        QvJniFunc.Player player = QvJniFunc.Player.get(handle);
        return player == null ? -1 : player.snapshot(path, fileName);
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
