package com.taltalia.qvnet.device.entity;

/**
 * An alarm output (relay/light) configuration of a device.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvAlarmOut {
}
