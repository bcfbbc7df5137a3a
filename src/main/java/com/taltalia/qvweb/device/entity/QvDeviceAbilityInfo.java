/*
 * Holds the two alarm masks taken from the ability reply and, on each call, expands them into a
 * new list of QvAlarmEvent, one per supported type.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.qvnet.device.entity.QvAlarmEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm abilities of a device as two masks, one character per alarm event type: eventAbility
 * ("1" = the device has the event) and eventEnable ("1" = the event is on).
 */
public class QvDeviceAbilityInfo {
    private String eventAbility;
    private String eventEnable;

    public QvDeviceAbilityInfo(String eventAbility, String eventEnable) {
        this.eventAbility = eventAbility;
        this.eventEnable = eventEnable;
    }

    /**
     * One event per supported type, in type order; a null mask gives an empty list.
     */
    public List<QvAlarmEvent> parseToQvAlarmEventList() {
        List<QvAlarmEvent> list = new ArrayList<>();
        if (eventAbility == null) return list;
        for (int i = 0; i < eventAbility.length(); i++) {
            if (eventAbility.charAt(i) == '1') {
                // The enable mask may be null or shorter than the ability mask, and such positions
                // read as off. For example, ability "1011" with enable "10" gives event 0 on,
                // event 2 off and event 3 off, and index 1 is skipped.
                list.add(new QvAlarmEvent(i, eventEnable != null && i < eventEnable.length() && eventEnable.charAt(i) == '1'));
            }
        }
        return list;
    }
}
