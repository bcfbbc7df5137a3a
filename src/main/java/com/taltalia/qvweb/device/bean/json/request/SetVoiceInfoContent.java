/*
 * mode is sent exactly as given, so it must match the device's spelling; voice picks the file by
 * fileid alone.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Content of set.voice.message: mode "auto" or "manul" (the device's spelling) and the file to play.
 */
public class SetVoiceInfoContent {
    private String mode;
    private VoiceBean voice;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setVoice(VoiceBean voice) {
        this.voice = voice;
    }

    public static class VoiceBean {
        private int fileid;

        public VoiceBean(int fileid) {
            this.fileid = fileid;
        }
    }
}
