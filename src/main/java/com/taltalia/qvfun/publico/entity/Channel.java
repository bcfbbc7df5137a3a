/*
 * DBFlow model of a device channel in which persisted columns sit next to fields kept only in
 * memory. Three booleans share the switchState Long, one DataUtil bit each, through the private
 * get and set helpers, and each public setter leaves the other bits as they are. The decoded
 * QvChannelAbility is cached after the first read of the Base64 ability string. equals and
 * hashCode use the same four fields, so both must change together.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.utils.Base64;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.Objects;

/**
 * One video channel of a device, stored by uid, channel number and auth mode (addType). The view
 * ratio of preview and playback and the audio choice are stored as bits of switchState; stream,
 * talk and channel-type state live only while the app runs.
 */
public class Channel extends BaseModel {
    /**
     * Indexes passed to DataUtil for the switchState bits; renumbering one makes saved values read
     * under a different switch.
     */
    private static final int SWITCH_STATE_RATIO_SIZE = 0;
    private static final int SWITCH_STATE_PLAYBACK_RATIO_SIZE = 1;
    private static final int SWITCH_STATE_OPEN_TRACK = 2;

    private Long id;
    private String uid;
    private int channelNum;
    private String name;
    /**
     * Part of equality, so the same uid and channel number under two add types count as two
     * channels.
     */
    private int addType;
    private String ability;
    private String thumbnail;
    /**
     * Null until a switch is first set.
     */
    private Long switchState;

    private Device device;
    private int showChannelNum;
    private int previewSteam;
    private int channelType;
    private boolean supportTalkInner;
    private boolean talkInner;
    /**
     * Cache of the decoded ability, filled lazily by getChannelAbility or set directly.
     */
    private QvChannelAbility channelAbility;

    /**
     * A null switchState reads as every switch off.
     */
    private boolean getSwitchState(int state) {
        return switchState != null && DataUtil.getLongState(switchState, state);
    }

    private void setSwitchState(int state, boolean on) {
        // A null state starts from 0, so turning on switch 2 of a fresh channel leaves switches 0
        // and 1 off instead of failing on a null.
        switchState = DataUtil.setLongState(switchState == null ? 0L : switchState, state, on);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChannelNum() {
        return channelNum;
    }

    /**
     * The shown channel follows; only a direct switch sets it apart (setShowChannelNum).
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
        // A later call here overwrites any value set earlier through setShowChannelNum.
        this.showChannelNum = channelNum;
    }

    public int getShowChannelNum() {
        return showChannelNum;
    }

    public void setShowChannelNum(int showChannelNum) {
        this.showChannelNum = showChannelNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    /**
     * The channel abilities as the device reported them, Base64 (QvChannelAbility.getStringData).
     */
    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    /**
     * Built from the stored ability string when none was set; null when the device never reported
     * one.
     */
    public QvChannelAbility getChannelAbility() {
        // An empty ability string is treated like null, leaving nothing to decode.
        if (channelAbility == null && !TextUtils.isEmpty(ability)) {
            // Decoded only once: setAbility afterwards does not clear the cached object, so a new
            // string takes effect only after setChannelAbility(null).
            channelAbility = new QvChannelAbility(Base64.decode(ability));
        }
        return channelAbility;
    }

    public void setChannelAbility(QvChannelAbility channelAbility) {
        this.channelAbility = channelAbility;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getSwitchState() {
        return switchState;
    }

    public void setSwitchState(Long switchState) {
        this.switchState = switchState;
    }

    public boolean isRationSize() {
        return getSwitchState(SWITCH_STATE_RATIO_SIZE);
    }

    public void setRatioSize(boolean ratioSize) {
        setSwitchState(SWITCH_STATE_RATIO_SIZE, ratioSize);
    }

    public boolean isPlaybackRationSize() {
        return getSwitchState(SWITCH_STATE_PLAYBACK_RATIO_SIZE);
    }

    public void setPlaybackRatioSize(boolean playbackRatioSize) {
        setSwitchState(SWITCH_STATE_PLAYBACK_RATIO_SIZE, playbackRatioSize);
    }

    public boolean isOpenTrack() {
        return getSwitchState(SWITCH_STATE_OPEN_TRACK);
    }

    public void setOpenTrack(boolean openTrack) {
        setSwitchState(SWITCH_STATE_OPEN_TRACK, openTrack);
    }

    public int getPreviewSteam() {
        return previewSteam;
    }

    public void setPreviewSteam(int previewSteam) {
        this.previewSteam = previewSteam;
    }

    /**
     * 0 until the device has been asked; type 2 supports talking inside.
     */
    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public boolean isSupportTalkInner() {
        return supportTalkInner;
    }

    public void setSupportTalkInner(boolean supportTalkInner) {
        this.supportTalkInner = supportTalkInner;
    }

    public boolean isTalkInner() {
        return talkInner;
    }

    public void setTalkInner(boolean talkInner) {
        this.talkInner = talkInner;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Equal when uid, channel number, name and add type match: the fields a server list carries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Channel)) return false;
        Channel channel = (Channel) o;
        // Primitive fields are compared first; Objects.equals treats two null uids or two null
        // names as equal.
        return channelNum == channel.channelNum && addType == channel.addType
                && Objects.equals(uid, channel.uid) && Objects.equals(name, channel.name);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal channels share a hash. Changing
        // uid, channelNum, name or addType while a channel sits in a HashSet or serves as a
        // HashMap key loses it there.
        return Objects.hash(uid, channelNum, name, addType);
    }
}
