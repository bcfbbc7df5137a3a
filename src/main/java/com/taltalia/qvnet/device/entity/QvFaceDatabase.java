package com.taltalia.qvnet.device.entity;

/**
 * A face database on a device.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvFaceDatabase {
}
