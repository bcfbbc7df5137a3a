package com.taltalia.qvplayer.video;

/**
 * Folders the player writes snapshots, recordings and thumbnails to; QvCore sets them at start.
 */
public class VideoPlayer {
    private static String albumPath;
    private static String videoPath;
    private static String thumbnailPath;

    public static void setAlbumPath(String path) {
        albumPath = path;
    }

    public static void setVideoPath(String path) {
        videoPath = path;
    }

    public static void setThumbnailPath(String path) {
        thumbnailPath = path;
    }
}
