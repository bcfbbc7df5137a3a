/*
 * Turns a start and end QvDateTime into Calendars once, at construction, and hands them out; both
 * getters return the held Calendar objects themselves, so a caller that changes one changes this
 * item.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.Calendar;

/**
 * A recorded span drawn on the TimerShaftBar.
 */
public class TimerShaftRegionItem {
    private final Calendar startCalendar;
    private final Calendar endCalendar;

    /**
     * Both times must be non-null, because toCalendar is called on each directly.
     */
    public TimerShaftRegionItem(QvDateTime startTime, QvDateTime endTime) {
        startCalendar = startTime.toCalendar();
        endCalendar = endTime.toCalendar();
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }
}
