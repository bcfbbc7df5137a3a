/*
 * Plain holder of public fields for one video window's text views, progress bar, refresh, add and
 * play icons, and overlay time data, with no methods.
 */
package com.taltalia.qvfun.preview.bean;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.publico.entity.QvDeviceOsdInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewHolderVideoWindow {
    public Date date;
    public SimpleDateFormat simpleDateFormat;
    public QvDeviceOsdInfo deviceOsdInfo;
    public TextView tvChannel;
    public TextView tvTime;
    public TextView tvSpeed;
    public TextView tvStatus;
    public ProgressBar progressbar;
    public ImageView ivItemRefresh;
    public ImageView ivItemAdd;
    public ImageView ivItemPlay;

    /**
     * Both statuses start at -1 until the holder's user assigns them.
     */
    public int showStatus = -1;
    public int previewStatus = -1;
}
