/*
 * Static setters that write three folder paths into the shared SDKVariates fields. Nothing is
 * checked or created, so readers see a path only after it is set.
 */
package com.taltalia.qvplayer.video;

import com.taltalia.publico.common.SDKVariates;

/**
 * Folders the player writes snapshots, recordings and thumbnails to; QvCore sets them at start,
 * and QvPlayerCore and the album read them from SDKVariates.
 */
public class VideoPlayer {

    public static void setAlbumPath(String path) {
        SDKVariates.ALBUM_PATH = path;
    }

    public static void setVideoPath(String path) {
        SDKVariates.VIDEO_PATH = path;
    }

    public static void setThumbnailPath(String path) {
        SDKVariates.THUMBNAIL_PATH = path;
    }
}
