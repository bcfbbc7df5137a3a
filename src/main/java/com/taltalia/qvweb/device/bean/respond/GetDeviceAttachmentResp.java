/*
 * Binds an envelope listing a device's attached sub-devices with Simple XML: channels and their
 * locks, elevators, an alarm block and a smart switch block, all under one Content. Data flows one
 * way, from XML into these nested objects, and callers navigate from getBody().getContent() down
 * to the part they need. Every class uses @Default(required = false) with strict = false. Each
 * field is therefore bound to the element of its own name, absent elements leave Java defaults,
 * and unknown elements are skipped.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-devices of a device (channels with their locks, elevators, alarm, smart switches), as the
 * stream command 16 carries them.
 */
@Root(name = "envelope", strict = false)
public class GetDeviceAttachmentResp {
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
        /**
         * Each of the four groups is optional and independent; a device that reports only channels
         * leaves elevatorinfo, alarm and smartswitch null.
         */
        private ChannelInfo channelinfo;
        private ElevatorInfo elevatorinfo;
        private Alarm alarm;
        private SmartSwitch smartswitch;

        public ChannelInfo getChannelInfo() {
            return channelinfo;
        }

        public ElevatorInfo getElevatorInfo() {
            return elevatorinfo;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public SmartSwitch getSmartSwitch() {
            return smartswitch;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class ChannelInfo {
        private Ability ability;
        /**
         * The count fields are read as sent and are never checked against the channel list, so
         * totalnum may differ from getChannelList().size().
         */
        private int totalnum;
        private int camnum;
        private int cctvnum;
        private int ipgnum;
        private int managenum;
        /**
         * Inline list: <channel> elements appear straight under <channelinfo>; each becomes one
         * Channel in document order, and when there are none the empty list created here is kept.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel = new ArrayList<>();

        public Ability getAbility() {
            return ability;
        }

        public int getTotalNum() {
            return totalnum;
        }

        public int getCamNum() {
            return camnum;
        }

        public int getCctvNum() {
            return cctvnum;
        }

        public int getIpgNum() {
            return ipgnum;
        }

        public int getManagenum() {
            return managenum;
        }

        public List<Channel> getChannelList() {
            return channel;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Ability {
        private int switchdirectly;

        public int getSwitchDirectly() {
            return switchdirectly;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        private String type;
        private int num;
        private String name;
        /**
         * enable and monenable are Integer rather than int, so an absent element leaves null and
         * callers can tell "not reported" apart from an explicit 0; unboxing them without a null
         * check throws NullPointerException.
         */
        private Integer enable;
        private int talkenable;
        private int cctvtype;
        private Integer monenable;
        /**
         * Locks are nested per channel as repeated inline <lock> elements; a channel without locks
         * keeps an empty list.
         */
        @ElementList(inline = true, entry = "lock", required = false)
        private List<Lock> lock = new ArrayList<>();

        public String getType() {
            return type;
        }

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public Integer getEnable() {
            return enable;
        }

        public int getTalkEnable() {
            return talkenable;
        }

        public int getCctvType() {
            return cctvtype;
        }

        public Integer getMonEnable() {
            return monenable;
        }

        public List<Lock> getLockList() {
            return lock;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Lock {
        private int num;
        private String name;
        private int enable;

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public int getEnable() {
            return enable;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class ElevatorInfo {
        /**
         * Repeated <elevator> elements are collected inline in document order; the list is empty,
         * not null, when none are sent.
         */
        @ElementList(inline = true, entry = "elevator", required = false)
        private List<Elevator> elevator = new ArrayList<>();

        public List<Elevator> getElevatorlist() {
            return elevator;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Elevator {
        private int number;
        private int enable;

        public int getNumber() {
            return number;
        }

        public int getEnable() {
            return enable;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Alarm {
        /**
         * Like those in SmartSwitch below, these ints read 0 when their element is absent, so 0
         * cannot signal "not sent".
         */
        private int enable;
        private int mode;
        private int numbers;

        public int getEnable() {
            return enable;
        }

        public int getMode() {
            return mode;
        }

        public int getNumbers() {
            return numbers;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class SmartSwitch {
        private int enable;
        private int room;
        private int switchnum;

        public int getEnable() {
            return enable;
        }

        public int getRoom() {
            return room;
        }

        public int getSwitchNum() {
            return switchnum;
        }
    }
}
