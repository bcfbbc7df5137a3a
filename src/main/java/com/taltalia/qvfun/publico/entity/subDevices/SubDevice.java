/*
 * Wraps a SubDeviceBean so each kind of sub-device gets typed accessors while every field lives in
 * that one bean, which also carries out save, update and delete. An instance is built either
 * around an existing bean or from a QvDeviceAttachmentInfo.SubDevice plus a uid and source, and
 * toQvSubDevice converts back the other way. Subclasses supply getDeviceType and map their own
 * fields onto the generic intArg, doubleArg and stringArg slots. Equality and hashing follow the
 * wrapped bean, so two wrappers over equal beans compare equal.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.Objects;

public abstract class SubDevice {
    /**
     * Kinds of sub-device returned by getDeviceType; SubSmartSwitch returns TYPE_SMART_SWITCH (4),
     * and toQvSubDevice exposes the value through getSubDeviceType.
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_ELEVATOR = 2;
    public static final int TYPE_ALARM = 3;
    public static final int TYPE_SMART_SWITCH = 4;
    public static final int TYPE_SMART_LIGHT = 5;

    /**
     * Every accessor below delegates straight to this bean with no copy or check in between, so
     * all reads and writes go to the bean itself.
     */
    protected SubDeviceBean bean;

    /**
     * Wraps the given bean as is, so the caller and this object share it; a null bean makes every
     * accessor throw NullPointerException.
     */
    public SubDevice(SubDeviceBean bean) {
        this.bean = bean;
    }

    /**
     * Builds a fresh bean from attachment info: code, parent code, name, id, type, sub type and
     * enable are copied, auth mode comes from AppVariates, and uid and source come from the
     * arguments; sub must not be null.
     */
    public SubDevice(String uid, int source, QvDeviceAttachmentInfo.SubDevice sub) {
        this.bean = new SubDeviceBean();
        this.bean.setAuthMode(AppVariates.getAuthMode());

        setCode(sub.getCode());
        setParentCode(sub.getParentCode());
        setName(sub.getName());
        setId(sub.getId());
        setType(sub.getType());
        setSubType(sub.getSubType());
        setEnable(sub.isEnable());
        // A null visibility is stored as false instead of being unboxed, which would throw.
        setVisibility(sub.getVisibility() != null && sub.getVisibility());
        setAuthMode(AppVariates.getAuthMode());
        setUid(uid);
        setSource(source);
    }

    /**
     * Persistence is left to the bean; the wrapper keeps no state of its own beyond it.
     */
    public void save() {
        bean.save();
    }

    public void delete() {
        bean.delete();
    }

    public void update() {
        bean.update();
    }

    public int getId() {
        return bean.getId();
    }

    public void setId(int id) {
        bean.setId(id);
    }

    public String getCode() {
        return bean.getCode();
    }

    public void setCode(String code) {
        bean.setCode(code);
    }

    public String getUid() {
        return bean.getUid();
    }

    public void setUid(String uid) {
        bean.setUid(uid);
    }

    public int getSubType() {
        return bean.getSubType();
    }

    public void setSubType(int subType) {
        bean.setSubType(subType);
    }

    public int getType() {
        return bean.getType();
    }

    public void setType(int type) {
        bean.setType(type);
    }

    public String getName() {
        return bean.getName();
    }

    public void setName(String name) {
        bean.setName(name);
    }

    public int getAuthMode() {
        return bean.getAuthMode();
    }

    public void setAuthMode(int authMode) {
        bean.setAuthMode(authMode);
    }

    public int getSource() {
        return bean.getSource();
    }

    public void setSource(int source) {
        bean.setSource(source);
    }

    public String getKey() {
        return bean.getKey();
    }

    public void setKey(String key) {
        bean.setKey(key);
    }

    public String getParentCode() {
        return bean.getParentCode();
    }

    public void setParentCode(String parentCode) {
        bean.setParentCode(parentCode);
    }

    /**
     * Generic slots with no fixed meaning here; each subclass gives them one, for example
     * SubSmartSwitch keeps its total in intArg1 and its room in intArg2.
     */
    public int getIntArg1() {
        return bean.getIntArg1();
    }

    public void setIntArg1(int intArg1) {
        bean.setIntArg1(intArg1);
    }

    public int getIntArg2() {
        return bean.getIntArg2();
    }

    public void setIntArg2(int intArg2) {
        bean.setIntArg2(intArg2);
    }

    public int getIntArg3() {
        return bean.getIntArg3();
    }

    public void setIntArg3(int intArg3) {
        bean.setIntArg3(intArg3);
    }

    public int getIntArg4() {
        return bean.getIntArg4();
    }

    public void setIntArg4(int intArg4) {
        bean.setIntArg4(intArg4);
    }

    public int getIntArg5() {
        return bean.getIntArg5();
    }

    public void setIntArg5(int intArg5) {
        bean.setIntArg5(intArg5);
    }

    public double getDoubleArg1() {
        return bean.getDoubleArg1();
    }

    public void setDoubleArg1(double doubleArg1) {
        bean.setDoubleArg1(doubleArg1);
    }

    public double getDoubleArg2() {
        return bean.getDoubleArg2();
    }

    public void setDoubleArg2(double doubleArg2) {
        bean.setDoubleArg2(doubleArg2);
    }

    public double getDoubleArg3() {
        return bean.getDoubleArg3();
    }

    public void setDoubleArg3(double doubleArg3) {
        bean.setDoubleArg3(doubleArg3);
    }

    public String getStringArg1() {
        return bean.getStringArg1();
    }

    public void setStringArg1(String stringArg1) {
        bean.setStringArg1(stringArg1);
    }

    public String getStringArg2() {
        return bean.getStringArg2();
    }

    public void setStringArg2(String stringArg2) {
        bean.setStringArg2(stringArg2);
    }

    public String getStringArg3() {
        return bean.getStringArg3();
    }

    public void setStringArg3(String stringArg3) {
        bean.setStringArg3(stringArg3);
    }

    public boolean isEnable() {
        return bean.isEnable();
    }

    public void setEnable(boolean enable) {
        bean.setEnable(enable);
    }

    public boolean isVisibility() {
        return bean.isVisibility();
    }

    public void setVisibility(boolean visibility) {
        bean.setVisibility(visibility);
    }

    /**
     * Combined switch state, read and written one index at a time by getSwitchState and
     * setSwitchState.
     */
    public long getDeviceSwitchState() {
        return bean.getDeviceSwitchState();
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        bean.setDeviceSwitchState(deviceSwitchState);
    }

    /**
     * Must return one of the TYPE_ constants; toQvSubDevice calls it each time the converted
     * object asks for its type.
     */
    protected abstract int getDeviceType();

    /**
     * The anonymous subclass answers getSubDeviceType from getDeviceType instead of the stored
     * type field; uid, source, auth mode, key and the arg slots are not carried over.
     */
    public QvDeviceAttachmentInfo.SubDevice toQvSubDevice() {
        QvDeviceAttachmentInfo.SubDevice subDevice = new QvDeviceAttachmentInfo.SubDevice() {
            @Override
            protected int getSubDeviceType() {
                return SubDevice.this.getDeviceType();
            }
        };
        subDevice.setCode(getCode());
        subDevice.setParentCode(getParentCode());
        subDevice.setName(getName());
        subDevice.setId(getId());
        subDevice.setSubType(getSubType());
        subDevice.setEnable(isEnable());
        subDevice.setVisibility(isVisibility());
        return subDevice;
    }

    protected boolean getSwitchState(int state) {
       // Reads the entry at index state out of deviceSwitchState through QvDataUtil.getLongState.
       return QvDataUtil.getLongState(getDeviceSwitchState(), state);
    }

    protected void setSwitchState(int state, boolean on) {
        // Read-modify-write: takes the current long, lets QvDataUtil.setLongState change the entry
        // at index state, and stores the returned value.
        setDeviceSwitchState(QvDataUtil.setLongState(getDeviceSwitchState(), state, on));
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests entirely on SubDeviceBean.equals, so wrappers of different subclasses are
        // equal when their beans are; hashCode hashes the same bean to stay consistent.
        if (this == o) return true;
        if (!(o instanceof SubDevice)) return false;
        SubDevice subDevice = (SubDevice) o;
        return Objects.equals(bean, subDevice.bean);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bean);
    }
}
