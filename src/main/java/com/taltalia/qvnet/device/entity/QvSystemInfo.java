package com.taltalia.qvnet.device.entity;

/**
 * System information of a device as its CGI reports it.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvSystemInfo {
}
