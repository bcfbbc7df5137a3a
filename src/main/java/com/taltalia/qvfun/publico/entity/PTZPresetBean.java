/*
 * Plain holder filled through the four-argument constructor. Afterwards only the name and photo
 * path can change; presetId has just a getter and cid has no accessor.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * A PTZ preset of a camera: its id on the device, name, and the snapshot kept for it.
 */
public class PTZPresetBean {
    private String cid;
    private String presetName;
    private String presetId;
    private String photoPath;

    public PTZPresetBean() {
    }

    /**
     * Stores the arguments as given, with no checks. The no-argument constructor leaves every
     * field null.
     */
    public PTZPresetBean(String cid, String presetName, String presetId, String photoPath) {
        this.cid = cid;
        this.presetName = presetName;
        this.presetId = presetId;
        this.photoPath = photoPath;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public String getPresetId() {
        return presetId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
