package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.device.allinfo: most settings and states of a device in one answer.
 */
@Root(name = "envelope", strict = false)
public class DeviceAllInfoResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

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
        private ComRes.Value mirror;
        private ComRes.Value rotate;
        private ComRes.Value vionoff;
        private TfCard tfcard;
        private Info info;
        private int fps;
        private int fpsmode;
        private Time time;
        private ComRes.Value summertime;
        private Channel channel;
        private String upgradestatus;
        private String latestversion;
        private String latestreleasetime;
        private String key;
        private String devability;
        private MoveDetection movedetection;
        private Crydetection crydetection;
        private Humandetection humandetection;
        private HumanTrace humantrace;
        private LedStatus ledstatus;
        private NetWork network;
        private WifiInfo wifiinfo;
        private InfraredLight infraredlight;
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

        public Info getInfo() {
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
    public static class TfCard {
        private String formatting;
        private DataList datalist;
        private int totalsum;
        private int freesum;

        public String getFormatting() {
            return formatting;
        }

        public DataList getDataList() {
            return datalist;
        }

        public int getTotalSum() {
            return totalsum;
        }

        public int getFreeSum() {
            return freesum;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class DataList {
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data = new ArrayList<>();

        public List<Data> getDataList() {
            return data;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Data {
        private String exist;
        private int diskid;
        private String status;
        private int total;
        private int free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskid;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Info {
        private String mac;
        private String version;
        private String releasedate;
        private String model;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releasedate;
        }

        public String getModel() {
            return model;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Time {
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
        private boolean enabled;
        private ComRes.Value type;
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

    public static class Start extends DstTime {
    }

    public static class End extends DstTime {
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        private int id;
        private MotionDetection motiondetection;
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
        private String enabled;
        private int sensitivity;
        private String range;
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
    public static class Recordconfig {
        private String recordcontrol;
        private Schedule schedule;

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Schedule {
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Day {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    public static class Monday extends Day {
    }

    public static class Tuesday extends Day {
    }

    public static class Wednesday extends Day {
    }

    public static class Thursday extends Day {
    }

    public static class Friday extends Day {
    }

    public static class Saturday extends Day {
    }

    public static class Sunday extends Day {
    }

    @Root(strict = false)
    @Default(required = false)
    public static class VideoTime {
        private String type;
        private String start;
        private String end;

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class MoveDetection {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Crydetection {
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

    public static class LedStatus extends ComRes.Value {
    }

    @Root(strict = false)
    @Default(required = false)
    public static class NetWork {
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
