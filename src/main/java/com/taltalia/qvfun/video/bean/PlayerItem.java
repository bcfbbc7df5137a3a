/*
 * Holds the per-channel state of one preview window: public flags that the preview code reads and
 * writes directly, the channel, and the SurfaceController currently attached. The player core and
 * the surface are never stored here; they are read through the controller and are null while none
 * is attached. The OSD time format follows the device's OSD info, and a single Date is reused for
 * formatting.
 */
package com.taltalia.qvfun.video.bean;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.video.adapter.PagePlayAdapter;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One channel in the paged preview. Its player core and surface belong to the SurfaceController
 * it is attached to while its window is on screen; the flags keep its state in between.
 */
public class PlayerItem {
    public boolean isPlaying = false;
    public boolean isListening = false;
    public boolean isRecording = false;
    public boolean needAudioResume = true;
    public boolean needAutoPlay = true;
    public boolean isPlayComplete = false;
    public boolean isQueryFps = false;
    public boolean isDirectSwitch = false;
    public boolean isQueryingStatus = false;
    /**
     * Playing callbacks left before a thumbnail is taken.
     */
    public int thumbnailCount = 6;
    /**
     * Last window state and status text shown, -1 for none; restored when the window is bound again.
     */
    public int lastPlayState = -1;
    public int lastPlayInfo = -1;

    /**
     * -1 until a tag is set.
     */
    private int tag = -1;
    private Channel channel;
    private int needResume = 0;
    private SurfaceController surfaceController;
    private PagePlayAdapter.ViewHolder viewHolder;
    private FishEyeConfigInfo fishEyeConfigInfo;
    private QvDeviceOsdInfo deviceOsdInfo;
    /**
     * Default pattern until device OSD info arrives. Locale.ENGLISH keeps digits and month names
     * the same whatever the phone's language.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * A single Date created with the item; a caller must set its time before formatting, or it
     * shows the time the item was created.
     */
    private final Date date = new Date();

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Device getDevice() {
        // Requires a channel to have been set; with none, this throws NullPointerException.
        return channel.getDevice();
    }

    public int getNeedResume() {
        return needResume;
    }

    public void setNeedResume(int needResume) {
        this.needResume = needResume;
    }

    public SurfaceController getSurfaceController() {
        return surfaceController;
    }

    public void setSurfaceController(SurfaceController surfaceController) {
        this.surfaceController = surfaceController;
    }

    public QvPlayerCore getPlayerCore() {
        // Null while no controller is attached, so callers must check the result before using the
        // core; the same holds for the surface below.
        return surfaceController == null ? null : surfaceController.getQvPlayerCore();
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceController == null ? null : surfaceController.getSurfaceView();
    }

    public PagePlayAdapter.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(PagePlayAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public FishEyeConfigInfo getFishEyeConfigInfo() {
        return fishEyeConfigInfo;
    }

    public void setFishEyeConfigInfo(FishEyeConfigInfo fishEyeConfigInfo) {
        this.fishEyeConfigInfo = fishEyeConfigInfo;
    }

    public QvDeviceOsdInfo getDeviceOsdInfo() {
        return deviceOsdInfo;
    }

    /**
     * The OSD time is drawn in the device's own date format.
     */
    public void setDeviceOsdInfo(QvDeviceOsdInfo deviceOsdInfo) {
        this.deviceOsdInfo = deviceOsdInfo;
        // A null info keeps the current format rather than going back to the default. A pattern
        // the SimpleDateFormat constructor rejects makes it throw IllegalArgumentException.
        if (deviceOsdInfo != null) {
            simpleDateFormat = new SimpleDateFormat(deviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
        }
    }

    public SimpleDateFormat getSimpleDateFormat() {
        // Returns the shared instance, which changes whenever new OSD info is set.
        return simpleDateFormat;
    }

    public Date getDate() {
        return date;
    }
}
