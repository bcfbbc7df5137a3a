/*
 * Reads the all-in-one device reply into nested beans. The envelope's Body extends ComRes.Body, so
 * the error code is read the same way, and its Content holds one bean per settings area. Every
 * bean is non-strict and marked @Default(required = false), so unknown elements are skipped.
 * Sections the device omits stay null for objects, false for booleans and 0 for numbers. Element
 * names come from the lowercase field names, not from the getters, so getTfCard still reads
 * tfcard.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.device.allinfo: most settings and states of a device in one answer.
 */
@Root(name = "envelope", strict = false)
public class DeviceAllInfoResp implements RecordScheduleBeans, TfCardBeans {
    /**
     * A reply without body gives a null getBody, so the chain from body to content to a section
     * needs a null check at each step.
     */
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Adds content to the inherited error field; both come from the same body element.
     */
    public static class Body extends ComRes.Body {
        @Element(required = false)
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        /**
         * mirror, rotate and vionoff reuse ComRes.Value, so each carries its value text and, when
         * the device sends it, the supported list.
         */
        private ComRes.Value mirror;
        private ComRes.Value rotate;
        private ComRes.Value vionoff;
        private TfCard tfcard;
        /**
         * Reuses the info bean of DeviceInfoResp, so a change there changes what this reply reads.
         */
        private DeviceInfoResp.Info info;
        /**
         * fps and fpsmode are primitives, so an absent element and a 0 from the device read the
         * same.
         */
        private int fps;
        private int fpsmode;
        private Time time;
        private ComRes.Value summertime;
        private Channel channel;
        /**
         * The upgrade status, version and release time are kept as raw text and are not parsed.
         */
        private String upgradestatus;
        private String latestversion;
        private String latestreleasetime;
        /**
         * key and devability are kept as the raw strings the device sends; nothing here splits or
         * decodes them.
         */
        private String key;
        private String devability;
        /**
         * movedetection is a content-level element, separate from the motiondetection element
         * inside channel that the Channel bean reads; a reply can carry both.
         */
        private MoveDetection movedetection;
        private Crydetection crydetection;
        private Humandetection humandetection;
        private HumanTrace humantrace;
        private LedStatus ledstatus;
        private NetWork network;
        private WifiInfo wifiinfo;
        private InfraredLight infraredlight;
        /**
         * status groups boxed flags, so each one reads as null when the device leaves it out.
         */
        private Status status;

        public ComRes.Value getMirror() {
            return mirror;
        }

        public ComRes.Value getRotate() {
            return rotate;
        }

        public ComRes.Value getVionoff() {
            return vionoff;
        }

        public TfCard getTfCard() {
            return tfcard;
        }

        public DeviceInfoResp.Info getInfo() {
            return info;
        }

        public int getFps() {
            return fps;
        }

        public int getFpsMode() {
            return fpsmode;
        }

        public Time getTime() {
            return time;
        }

        public ComRes.Value getSummertime() {
            return summertime;
        }

        public Channel getChannel() {
            return channel;
        }

        public String getUpgradeStatus() {
            return upgradestatus;
        }

        public String getLatestVersion() {
            return latestversion;
        }

        public String getLatestReleaseTime() {
            return latestreleasetime;
        }

        public String getKey() {
            return key;
        }

        public String getDevability() {
            return devability;
        }

        public MoveDetection getMoveDetection() {
            return movedetection;
        }

        public Crydetection getCrydetection() {
            return crydetection;
        }

        public Humandetection getHumandetection() {
            return humandetection;
        }

        public HumanTrace getHumantrace() {
            return humantrace;
        }

        public LedStatus getLedstatus() {
            return ledstatus;
        }

        public NetWork getNetWork() {
            return network;
        }

        public WifiInfo getWifiInfo() {
            return wifiinfo;
        }

        public InfraredLight getInfraredLight() {
            return infraredlight;
        }

        public Status getStatus() {
            return status;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Time {
        /**
         * timezone and datetime are kept as text; nothing here parses them into a zone or a date.
         */
        private String timezone;
        private String datetime;
        private Dstset dstset;

        public String getTimeZone() {
            return timezone;
        }

        public String getDatetime() {
            return datetime;
        }

        public Dstset getDstset() {
            return dstset;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Dstset {
        /**
         * A primitive, so a dstset without enabled reads as false.
         */
        private boolean enabled;
        /**
         * A ComRes.Value, so it carries the current type and the supported list that
         * SetTimeZoneContent draws its type from.
         */
        private ComRes.Value type;
        /**
         * start and end each have their own subclass of DstTime; the element names still come from
         * these field names.
         */
        private Start start;
        private End end;

        public boolean isEnabled() {
            return enabled;
        }

        public ComRes.Value getType() {
            return type;
        }

        public Start getStart() {
            return start;
        }

        public End getEnd() {
            return end;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class DstTime {
        /**
         * All primitives, so a part the device leaves out reads as 0, and a month or week of 0
         * cannot be told apart from an absent one.
         */
        private int year;
        private int month;
        private int day;
        private int week;
        private int hour;
        private int minute;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getWeek() {
            return week;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }

    /**
     * Adds nothing to DstTime; it reads the same six fields from the start element.
     */
    public static class Start extends DstTime {
    }

    public static class End extends DstTime {
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        /**
         * id is a primitive, so a channel element without id reads as 0.
         */
        private int id;
        private MotionDetection motiondetection;
        /**
         * Holds the channel's recording setup, under the same element name that
         * VideoProgramContent writes back.
         */
        private Recordconfig recordconfig;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motiondetection;
        }

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class MotionDetection {
        /**
         * enabled is text here, unlike the boolean enabled of the other detection beans, so it is
         * read exactly as the device sends it.
         */
        private String enabled;
        /**
         * A primitive, so a missing sensitivity reads as 0.
         */
        private int sensitivity;
        /**
         * range is kept as one raw string.
         */
        private String range;
        /**
         * The two flags are boxed, so null means the element was absent, as opposed to present and
         * false.
         */
        private Boolean whistleenable;
        private Boolean alarmlightenable;

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }

        public Boolean getWhistleEnable() {
            return whistleenable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmlightenable;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class MoveDetection {
        /**
         * A primitive, so an absent enabled reads as false.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Crydetection {
        /**
         * Reads back the two fields SetCryingDetectionContent writes, defaulting to false and 0
         * when they are absent.
         */
        private boolean enabled;
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Humandetection {
        private boolean enabled;
        /**
         * Boxed as in MotionDetection, so an absent flag reads as null.
         */
        private Boolean whistleenable;
        private Boolean alarmlightenable;

        public boolean isEnabled() {
            return enabled;
        }

        public Boolean getWhistleEnable() {
            return whistleenable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmlightenable;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class HumanTrace {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Reads value and supported from the ledstatus element through the inherited ComRes.Value
     * fields.
     */
    public static class LedStatus extends ComRes.Value {
    }

    @Root(strict = false)
    @Default(required = false)
    public static class NetWork {
        /**
         * All network fields, dhcp included, are kept as raw text.
         */
        private String dhcp;
        private String address;
        private String gateway;
        private String submask;

        public String getDhcp() {
            return dhcp;
        }

        public String getAddress() {
            return address;
        }

        public String getGateWay() {
            return gateway;
        }

        public String getSubMask() {
            return submask;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class WifiInfo {
        private String ssid;
        private String mode;
        /**
         * rssi is kept as text, not as a number.
         */
        private String rssi;

        public String getSsid() {
            return ssid;
        }

        public String getMode() {
            return mode;
        }

        public String getRssi() {
            return rssi;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class InfraredLight {
        private String mode;

        public String getMode() {
            return mode;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Status {
        private Boolean volume;
        private Boolean humandete;
        private Boolean detetioninfo;
        private Boolean calling;
        private Boolean lockstatus;
        private Boolean smdpeds;
        private Boolean smdvehc;

        public Boolean getVolume() {
            return volume;
        }

        public Boolean getHumandete() {
            return humandete;
        }

        public Boolean getDetetionInfo() {
            return detetioninfo;
        }

        public Boolean getCalling() {
            return calling;
        }

        public Boolean getLockstatus() {
            return lockstatus;
        }

        public Boolean getSmdPeds() {
            return smdpeds;
        }

        public Boolean getSmdVehc() {
            return smdvehc;
        }
    }
}
