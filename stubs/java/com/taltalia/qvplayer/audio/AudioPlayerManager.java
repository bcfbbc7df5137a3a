/*
 * Stand-in for the audio part of the vendor's native player library (listening to a stream,
 * two-way talk), which can't be had. Plain values: no talk link ever opens.
 */
package com.taltalia.qvplayer.audio;

public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /** -1: no talk link for this url. */
    public int getTalkStatus(String talkUrl) {
        return -1;
    }

    public void startTalking(String talkUrl, String encodeKey) {
    }

    public void stopTalking(String talkUrl) {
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
