/*
 * Builds the content of a frame rate request: one fpsmode for the whole request, plus a list of
 * channel entries, each naming a channel, a stream and its frame rate.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of set.video.fps:
 * {@code <content><fpsmode/><channels><channel><id/><stream/><fps/></channel>...</channels></content>}.
 */
@Root(name = "content")
@Default(required = false)
public class SetFpsContent {
    private int fpsmode;
    /**
     * Declared as ArrayList to match its value, so no class attribute is written on channels.
     */
    @ElementList(name = "channels", entry = "channel")
    private ArrayList<Channel> channels;

    public SetFpsContent(int fpsmode, List<Channel> channels) {
        this.fpsmode = fpsmode;
        // Copies the list, so later changes by the caller do not reach the request.
        this.channels = new ArrayList<>(channels);
    }

    @Default
    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }
    }
}
