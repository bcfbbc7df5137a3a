/*
 * Carries the position and size of a stream's time title in both directions: it decodes from the
 * device's byte payload in the byte[] constructor, and encodes back through intoBytes. Both sides
 * use the same fixed order of seven ints. Decoding a payload from intoBytes gives back every
 * field. The setters let a caller change a decoded value before encoding it again.
 */
package com.taltalia.qvweb.device.entity;

import java.nio.ByteBuffer;

/**
 * Where a stream draws its time title, and the video size it is placed in. As bytes (stream
 * command data, intoBytes) it is seven big-endian 32-bit integers in field order.
 */
public class QvDeviceTimeTitleInfo {
    private int streamType;
    private int locationX;
    private int locationY;
    private int titleWidth;
    private int titleHeight;
    private int videoWidth;
    private int videoHeight;

    public QvDeviceTimeTitleInfo() {
    }

    /**
     * Fields the data is too short for stay 0.
     */
    public QvDeviceTimeTitleInfo(byte[] data) {
        // A wrapped ByteBuffer starts big-endian, which matches the encoding in intoBytes.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int[] values = new int[7];
        // Reading stops after seven ints or when fewer than four bytes remain. A 10-byte payload
        // fills streamType and locationX, drops its last two bytes and leaves the other five
        // fields at 0. Bytes past the 28th are never read.
        for (int i = 0; i < values.length && buffer.remaining() >= 4; i++) {
            values[i] = buffer.getInt();
        }
        streamType = values[0];
        locationX = values[1];
        locationY = values[2];
        titleWidth = values[3];
        titleHeight = values[4];
        videoWidth = values[5];
        videoHeight = values[6];
    }

    public int getStreamType() {
        return streamType;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public byte[] intoBytes() {
        // 28 bytes is seven ints of four bytes each. A freshly allocated buffer is big-endian and
        // backed by an array of exactly that size, so array() returns the whole payload.
        return ByteBuffer.allocate(28).putInt(streamType).putInt(locationX).putInt(locationY)
                .putInt(titleWidth).putInt(titleHeight).putInt(videoWidth).putInt(videoHeight).array();
    }
}
