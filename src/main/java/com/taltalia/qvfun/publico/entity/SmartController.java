/*
 * Mutable holder with a getter and setter per field and no logic of its own, so values are kept
 * exactly as set.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * A light (or room group of lights) of a smart light controller: its number, room, name, kind
 * (10 living room, 11 bedroom) and whether it is switched on and online.
 */
public class SmartController {
    private int no;
    private int roomNo;
    /**
     * No check limits this to the kind codes named above; any int is kept.
     */
    private int type;
    private String name;
    /**
     * The switch state and the online flag are independent, and both start false, so a new object
     * reads as off and offline.
     */
    private boolean enable;
    private boolean online;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
