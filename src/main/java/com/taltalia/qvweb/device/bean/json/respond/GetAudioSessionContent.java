/*
 * fileid is a string, so compare it with "-1" as text; session is what the upload sends in its
 * session part.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Answer of get/set.audio.session: the file session id; fileid "-1" when no upload slot is free.
 */
public class GetAudioSessionContent {
    private String session;
    private String fileid;

    public String getSession() {
        return session;
    }

    public String getFileid() {
        return fileid;
    }
}
