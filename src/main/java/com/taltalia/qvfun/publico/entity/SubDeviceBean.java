/*
 * Plain persisted record whose every field SubDeviceBean_Table reads and writes in a fixed column
 * order. Rows are found by uid, authMode, source and code together rather than by id. Those four
 * fields must therefore be set before a save, update or delete, and changing any of them makes the
 * model point at a different row.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One stored sub-device of a device (channel, lock, elevator, alarm, switch or light, by type),
 * kept per uid, auth mode and source; its meaning-free int, double and string slots are read by
 * the SubDevice wrappers.
 */
public class SubDeviceBean extends BaseModel {
    /**
     * Stored as an ordinary column: it is neither a key nor generated, so it keeps whatever was
     * set, 0 by default.
     */
    private int id;
    /**
     * One of the four key fields; the same code may appear in several rows that differ in uid,
     * authMode or source.
     */
    private String code;
    private String uid;
    private int subType;
    private int type;
    private String name;
    /**
     * Part of the composite key together with uid, source and code.
     */
    private int authMode;
    /**
     * Also part of the composite key, so otherwise equal entries from different sources are stored
     * as separate rows.
     */
    private int source;
    /**
     * An ordinary text column despite its name; it plays no part in finding the row.
     */
    private String key;
    /**
     * Stored only as text; nothing in this record or its adapter links it to another row.
     */
    private String parentCode;
    /**
     * Untyped integer slots whose meaning depends on type and is read by other code. Each one is
     * stored in an INTEGER column of the same name.
     */
    private int intArg1;
    private int intArg2;
    private int intArg3;
    private int intArg4;
    private int intArg5;
    /**
     * Double slots stored in REAL columns and read back with getDoubleOrDefault.
     */
    private double doubleArg1;
    private double doubleArg2;
    private double doubleArg3;
    /**
     * String slots stored as TEXT; null values are bound as NULL.
     */
    private String stringArg1;
    private String stringArg2;
    private String stringArg3;
    /**
     * Stored as 1 or 0 and read back through the cursor's getBoolean.
     */
    private boolean enable;
    private boolean visibility;
    /**
     * Kept as a full 64-bit value, which fits an SQLite INTEGER column unchanged.
     */
    private long deviceSwitchState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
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

    public int getAuthMode() {
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getIntArg1() {
        return intArg1;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public int getIntArg2() {
        return intArg2;
    }

    public void setIntArg2(int intArg2) {
        this.intArg2 = intArg2;
    }

    public int getIntArg3() {
        return intArg3;
    }

    public void setIntArg3(int intArg3) {
        this.intArg3 = intArg3;
    }

    public int getIntArg4() {
        return intArg4;
    }

    public void setIntArg4(int intArg4) {
        this.intArg4 = intArg4;
    }

    public int getIntArg5() {
        return intArg5;
    }

    public void setIntArg5(int intArg5) {
        this.intArg5 = intArg5;
    }

    public double getDoubleArg1() {
        return doubleArg1;
    }

    public void setDoubleArg1(double doubleArg1) {
        this.doubleArg1 = doubleArg1;
    }

    public double getDoubleArg2() {
        return doubleArg2;
    }

    public void setDoubleArg2(double doubleArg2) {
        this.doubleArg2 = doubleArg2;
    }

    public double getDoubleArg3() {
        return doubleArg3;
    }

    public void setDoubleArg3(double doubleArg3) {
        this.doubleArg3 = doubleArg3;
    }

    public String getStringArg1() {
        return stringArg1;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public String getStringArg2() {
        return stringArg2;
    }

    public void setStringArg2(String stringArg2) {
        this.stringArg2 = stringArg2;
    }

    public String getStringArg3() {
        return stringArg3;
    }

    public void setStringArg3(String stringArg3) {
        this.stringArg3 = stringArg3;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }
}
