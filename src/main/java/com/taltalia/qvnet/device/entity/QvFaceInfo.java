package com.taltalia.qvnet.device.entity;

/**
 * One face entry of a face database.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvFaceInfo {
}
