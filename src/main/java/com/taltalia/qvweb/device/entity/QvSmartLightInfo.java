/*
 * Describes a light command or state. The values are boxed Integers so that null can stand for a
 * value that was not given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A smart light: status 0 on, 1 off, 2 auto; brightness and duration may be left null.
 */
public class QvSmartLightInfo {
    private String code;
    private Integer status;
    private Integer brightness;
    private Integer duration;

    public QvSmartLightInfo(String code, Integer status, Integer brightness, Integer duration) {
        this.code = code;
        this.status = status;
        this.brightness = brightness;
        this.duration = duration;
    }

    /**
     * Maps true to 0 (on) and false to 1 (off), so this form can never produce auto (2). An int
     * literal such as 2 calls the Integer constructor instead, because an int cannot convert to
     * boolean.
     */
    public QvSmartLightInfo(String code, boolean on, Integer brightness, Integer duration) {
        this(code, on ? 0 : 1, brightness, duration);
    }

    public String getCode() {
        return code;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public Integer getDuration() {
        return duration;
    }
}
