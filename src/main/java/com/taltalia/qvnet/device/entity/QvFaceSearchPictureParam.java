package com.taltalia.qvnet.device.entity;

/**
 * What a face capture search by sample asks for.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvFaceSearchPictureParam {
}
