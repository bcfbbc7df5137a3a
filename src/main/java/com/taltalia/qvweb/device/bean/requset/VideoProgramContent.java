/*
 * Builds the content of a record schedule request as a channel wrapping a Recordconfig; the
 * schedule details live in Recordconfig, and this file only places it under channel.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.RecordScheduleBeans;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * Content of set.record.schedule, the same shape VideoProgramResp reads (RecordScheduleBeans):
 * {@code <content><channel><recordconfig><recordcontrol>schedule</recordcontrol><schedule><monday><time>
 * <type/><start/><end/></time></monday>...}. Days left null are not written.
 */
@Root(name = "content")
@Default(required = false)
public class VideoProgramContent implements RecordScheduleBeans {
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Default(required = false)
    public static class Channel {
        private Recordconfig recordconfig;

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }
}
