/*
 * Maps the get.system.ability envelope with Simple XML into a tree under body, content, system and
 * ability. Its branches cover talk, alarm linkage, alarm, the optional masks and the record stream
 * type. convertToQvDeviceAbilityInfo takes only the alarm masks from that tree and passes them to
 * QvDeviceAbilityInfo, whose parseToQvAlarmEventList turns them into alarm events. Every element
 * is optional, so any branch may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.system.ability: what the device can do. The alarm node gives the alarm events as
 * two masks, one character per event type: eventability ("1" = supported) and eventenable ("1" = on).
 */
@Root(name = "envelope", strict = false)
public class SystemAbilityInfoResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Body, content, system and ability must be present, because this chain has no null checks.
     * Only a missing alarm node is handled: it gives a QvDeviceAbilityInfo with null masks, which
     * parseToQvAlarmEventList turns into an empty list.
     */
    public QvDeviceAbilityInfo convertToQvDeviceAbilityInfo() {
        Alarm alarm = body.getContent().getSystem().getAbility().getAlarm();
        return alarm == null ? new QvDeviceAbilityInfo(null, null) : new QvDeviceAbilityInfo(alarm.eventability, alarm.eventenable);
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
        private System system;

        public System getSystem() {
            return system;
        }
    }

    /**
     * Inside this class the nested System hides java.lang.System, so the JDK class must be written
     * with its full name here.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class System {
        private Ability ability;

        public Ability getAbility() {
            return ability;
        }
    }

    /**
     * The five branches are read independently, so a device that reports only some of them leaves
     * the rest null.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Ability {
        private Talk talk;
        private AlarmLink alarmlink;
        private Alarm alarm;
        private Optional optional;
        private Record record;

        public Talk getTalk() {
            return talk;
        }

        public AlarmLink getAlarmLink() {
            return alarmlink;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public Optional getOptional() {
            return optional;
        }

        public Record getRecord() {
            return record;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Talk {
        private String talkin;
        private String talkout;

        public String getTalkIn() {
            return talkin;
        }

        public String getTalkOut() {
            return talkout;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class AlarmLink {
        private ActionMask actionmask;

        public ActionMask getActionMask() {
            return actionmask;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class ActionMask {
        private String smartlight;
        private String alarmout;

        public String getSmartLight() {
            return smartlight;
        }

        public String getAlarmOut() {
            return alarmout;
        }
    }

    /**
     * eventability and eventenable have no getters; convertToQvDeviceAbilityInfo reads them
     * directly as fields of a nested class of the same outer class. They stay strings so that each
     * character can be matched to an event type by its index.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Alarm {
        private AlarmAbility alarmability;
        private String eventability;
        private String eventenable;

        public AlarmAbility getAlarmAbility() {
            return alarmability;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class AlarmAbility {
        private String alarmin;

        public String getAlarmIn() {
            return alarmin;
        }
    }

    /**
     * Optional here is this nested class, not java.util.Optional, which is not imported.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Optional {
        private Mask_3 mask_3;
        private Mask_4 mask_4;

        public Mask_3 getMask_3() {
            return mask_3;
        }

        public Mask_4 getMask_4() {
            return mask_4;
        }
    }

    /**
     * The two fields map elements named exactly ability_zerochannelpreview and ability_backward,
     * since Simple takes element names from field names.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Mask_3 {
        private String ability_zerochannelpreview;
        private String ability_backward;

        public String getAbility_zerochannelpreview() {
            return ability_zerochannelpreview;
        }

        public String getAbility_backward() {
            return ability_backward;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Mask_4 {
        private String ability_cli2ipc;

        public String getAbility_cli2ipc() {
            return ability_cli2ipc;
        }
    }

    /**
     * Record nests one more level, recstreamtype, before its single string value.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Record {
        private RecStreamType recstreamtype;

        public RecStreamType getRecStreamType() {
            return recstreamtype;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class RecStreamType {
        private String ability_mutex;

        public String getAbility_mutex() {
            return ability_mutex;
        }
    }
}
