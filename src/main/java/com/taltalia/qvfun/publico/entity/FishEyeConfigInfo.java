/*
 * Plain persisted record whose fields FishEyeConfigInfo_Table copies to and from the columns of
 * one row. The adapter fills id after an auto-increment insert and finds rows by id alone, so the
 * uid and channelNum pair carries no uniqueness rule of its own. The three view-mode fields must
 * not be null at save time, because the adapter stores each one by calling name() on it.
 */
package com.taltalia.qvfun.publico.entity;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.qvplayer.publico.data.QvPlayParams;

/**
 * Fisheye view mode and mounting per channel (uid + channel number), kept apart for live
 * preview, playback and local video; a new record starts in ball mode, ceiling-mounted.
 */
public class FishEyeConfigInfo extends BaseModel {
    /**
     * Null until the row is inserted. The adapter then writes the generated key back here and uses
     * this value alone to find the row for update and delete.
     */
    private Integer id;
    /**
     * Together with channelNum this names the channel, but nothing here or in the table schema
     * stops two rows from holding the same pair.
     */
    private String uid;
    private int channelNum;
    /**
     * Stored as the enum constant's name, so renaming a constant breaks reading rows already saved
     * under the old name.
     */
    private EapilSingleFishPlayerType previewEapilSingleFishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    /**
     * Stored in an INTEGER column exactly as set, with no check that it is one of the QvPlayParams
     * constants.
     */
    private int previewFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private EapilSingleFishPlayerType playbackEapilSingleFishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int playbackFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private EapilSingleFishPlayerType localPlayEapilSingleFishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int localPlayFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public EapilSingleFishPlayerType getPreviewEapilSingleFishPlayerType() {
        return previewEapilSingleFishPlayerType;
    }

    public void setPreviewEapilSingleFishPlayerType(EapilSingleFishPlayerType previewEapilSingleFishPlayerType) {
        this.previewEapilSingleFishPlayerType = previewEapilSingleFishPlayerType;
    }

    public int getPreviewFixType() {
        return previewFixType;
    }

    public void setPreviewFixType(int previewFixType) {
        this.previewFixType = previewFixType;
    }

    /**
     * The adapter calls this lower-case accessor pair by name, so renaming it means changing
     * FishEyeConfigInfo_Table too.
     */
    public EapilSingleFishPlayerType getplaybackEapilSingleFishPlayerType() {
        return playbackEapilSingleFishPlayerType;
    }

    public void setplaybackEapilSingleFishPlayerType(EapilSingleFishPlayerType playbackEapilSingleFishPlayerType) {
        this.playbackEapilSingleFishPlayerType = playbackEapilSingleFishPlayerType;
    }

    public int getPlaybackFixType() {
        return playbackFixType;
    }

    public void setPlaybackFixType(int playbackFixType) {
        this.playbackFixType = playbackFixType;
    }

    /**
     * Like the playback pair above, the adapter uses this lower-case name directly.
     */
    public EapilSingleFishPlayerType getlocalPlayEapilSingleFishPlayerType() {
        return localPlayEapilSingleFishPlayerType;
    }

    public void setlocalPlayEapilSingleFishPlayerType(EapilSingleFishPlayerType localPlayEapilSingleFishPlayerType) {
        this.localPlayEapilSingleFishPlayerType = localPlayEapilSingleFishPlayerType;
    }

    public int getLocalPlayFixType() {
        return localPlayFixType;
    }

    public void setLocalPlayFixType(int localPlayFixType) {
        this.localPlayFixType = localPlayFixType;
    }
}
