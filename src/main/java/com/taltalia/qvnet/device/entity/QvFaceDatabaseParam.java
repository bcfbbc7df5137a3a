package com.taltalia.qvnet.device.entity;

/**
 * Paging and filter of a face list query.
 * The native device library fills and reads it; the SDK only passes it through.
 */
public class QvFaceDatabaseParam {
}
