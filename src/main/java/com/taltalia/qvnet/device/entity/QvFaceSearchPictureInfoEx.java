package com.taltalia.qvnet.device.entity;

/**
 * One capture found by a face search; names the picture to fetch.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvFaceSearchPictureInfoEx {
}
