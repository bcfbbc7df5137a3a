/*
 * Holds the views that make up one preview window cell, together with the PlayerItem bound to it,
 * so code driving a cell can reach its overlay text, buttons, loading spinner, record chronometer
 * and status values through one object. It contains no logic: every member is a plain getter or
 * setter, and nothing is created here, so each reference stays null until a setter assigns it.
 */
package com.taltalia.qvfun.preview.bean;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerCell {
    private View vBackground;
    private FrameLayout flBackground;
    private MyStrokeTextView tvTime;
    private MyStrokeTextView tvChannel;
    private ImageView ivRefresh;
    private ImageView ivAdd;
    private ImageView ivPlay;
    private TextView tvStatus;
    private ProgressBar pbLoading;
    private ImageView ivBatter;
    private Chronometer chRecord;
    /**
     * Link to the playback state shown in this cell; no setter checks it against the views, so the
     * caller keeps the two in step.
     */
    private PlayerItem playerItem;
    private Date date;
    /**
     * SimpleDateFormat keeps mutable state while formatting, so an instance stored here should not
     * be used from several threads at once.
     */
    private SimpleDateFormat simpleDateFormat;
    private QvDeviceOsdInfo deviceOsdInfo;
    /**
     * Both status values start at -1 and change only through their setters; nothing in this class
     * reads them.
     */
    private int showStatus = -1;
    private int previewStatus = -1;

    public Chronometer getChRecord() {
        return chRecord;
    }

    public void setChRecord(Chronometer chRecord) {
        this.chRecord = chRecord;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public QvDeviceOsdInfo getDeviceOsdInfo() {
        return deviceOsdInfo;
    }

    public void setDeviceOsdInfo(QvDeviceOsdInfo deviceOsdInfo) {
        this.deviceOsdInfo = deviceOsdInfo;
    }

    public FrameLayout getFlBackground() {
        return flBackground;
    }

    public void setFlBackground(FrameLayout flBackground) {
        this.flBackground = flBackground;
    }

    public ImageView getIvAdd() {
        return ivAdd;
    }

    public void setIvAdd(ImageView ivAdd) {
        this.ivAdd = ivAdd;
    }

    public ImageView getIvBatter() {
        return ivBatter;
    }

    public void setIvBatter(ImageView ivBatter) {
        this.ivBatter = ivBatter;
    }

    public ImageView getIvPlay() {
        return ivPlay;
    }

    public void setIvPlay(ImageView ivPlay) {
        this.ivPlay = ivPlay;
    }

    public ImageView getIvRefresh() {
        return ivRefresh;
    }

    public void setIvRefresh(ImageView ivRefresh) {
        this.ivRefresh = ivRefresh;
    }

    public ProgressBar getPbLoading() {
        return pbLoading;
    }

    public void setPbLoading(ProgressBar pbLoading) {
        this.pbLoading = pbLoading;
    }

    public PlayerItem getPlayerItem() {
        return playerItem;
    }

    public void setPlayerItem(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public int getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(int previewStatus) {
        this.previewStatus = previewStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        this.simpleDateFormat = simpleDateFormat;
    }

    public MyStrokeTextView getTvChannel() {
        return tvChannel;
    }

    public void setTvChannel(MyStrokeTextView tvChannel) {
        this.tvChannel = tvChannel;
    }

    public TextView getTvStatus() {
        return tvStatus;
    }

    public void setTvStatus(TextView tvStatus) {
        this.tvStatus = tvStatus;
    }

    public MyStrokeTextView getTvTime() {
        return tvTime;
    }

    public void setTvTime(MyStrokeTextView tvTime) {
        this.tvTime = tvTime;
    }

    public View getVBackground() {
        return vBackground;
    }

    public void setVBackground(View vBackground) {
        this.vBackground = vBackground;
    }

}
