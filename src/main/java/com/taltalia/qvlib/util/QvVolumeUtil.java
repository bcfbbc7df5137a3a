/*
 * Wraps AudioManager for the music stream. Between registerReceiver and unregisterReceiver, it
 * turns the system's volume-change broadcasts for that stream into listener calls with the current
 * volume.
 */
package com.taltalia.qvlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reads the music volume and reports its changes while registered.
 */
public class QvVolumeUtil {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener volumeChangeListener;
    private BroadcastReceiver receiver;

    public interface VolumeChangeListener {
        void onVolumeChanged(int currentVolume);
    }

    public QvVolumeUtil(Context context) {
        // Receivers are registered and unregistered on this application context, so both calls
        // reach the same context and no activity is held.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    public void registerReceiver() {
        // Registering twice would add a second receiver and double each callback; this check keeps
        // only one.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (volumeChangeListener != null
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                    volumeChangeListener.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        // Does nothing when no receiver is registered, so it may be called more than once.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
