/*
 * Stand-in for the audio part of the vendor's native player library (listening to a stream,
 * two-way talk), which can't be had. A talk link goes to the camera stand-in its url names and
 * reports the states the native library does: 2 connecting, 4 open, -27 the camera talks with
 * someone else, -125 the camera cannot talk, -1 unreachable or refused. No sound is played.
 */
package com.taltalia.qvplayer.audio;

import com.taltalia.qvplayer.jni.QvJniFunc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    /** A talk link needs this long to open. */
    private static final long CONNECT_MS = 300;
    /** Open talk links by url, with the time each was asked for. */
    private final Map<String, Long> links = new ConcurrentHashMap<>();
    /** The data key each talk link was opened with: it tells cameras apart on the LAN stream port. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /** -1: no talk link for this url. */
    public int getTalkStatus(String talkUrl) {
        Long asked = talkUrl == null ? null : links.get(talkUrl);
        if (asked == null) return -1;
        if (System.currentTimeMillis() - asked < CONNECT_MS) return 2;
        QvJniFunc.Link link = QvJniFunc.Link.parse(talkUrl, keys.get(talkUrl));
        if (link.camera == null || !link.camera.accepts(link.user, link.password)) return -1;
        // ability 20: two-way talk
        if (!link.camera.hasAbility(20)) return -125;
        synchronized (link.camera) {
            if (link.camera.talker == null) link.camera.talker = talkUrl;
        }
        return talkUrl.equals(link.camera.talker) ? 4 : -27;
    }

    public void startTalking(String talkUrl, String encodeKey) {
        if (talkUrl == null) return;
        links.putIfAbsent(talkUrl, System.currentTimeMillis());
        if (encodeKey != null) keys.put(talkUrl, encodeKey);
    }

    public void stopTalking(String talkUrl) {
        if (talkUrl == null || links.remove(talkUrl) == null) return;
        QvJniFunc.Link link = QvJniFunc.Link.parse(talkUrl, keys.remove(talkUrl));
        if (link.camera != null && talkUrl.equals(link.camera.talker)) link.camera.talker = null;
    }

    public void startSendVoice(String talkUrl, boolean talkListen, boolean isHsDevice) {
    }

    public void stopSendVoice() {
    }

    public void startListeningEx(long playerHandle, boolean useTalkAudio) {
    }

    public void stopListeningEx(long playerHandle, boolean talkListen) {
    }

    public void startListeningForPlayBackEx(long playerHandle) {
    }

    public void stopListeningForPlayBackEx(long playerHandle) {
    }

    public void onBlueToothStateChange() {
    }
}
