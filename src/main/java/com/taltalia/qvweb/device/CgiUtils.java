/*
 * Static two-way lookups between the SDK's integer codes and CGI words. The direction toward the
 * CGI turns every unknown code into "all", while the reverse gives 0 or -1. For example,
 * toCgiFileType(5) gives "all", and getComMediaType("all") gives 0.
 */
package com.taltalia.qvweb.device;

/**
 * Maps the SDK's media and record types to the words the device CGI uses, and back. Media types:
 * 1 video ("rec"), 2 picture ("pic"). Record types: 0 timer ("schedule"), 1 manual ("manual"),
 * 2 alarm ("alarm"); any other type (0xff in a search) means all ("all").
 */
public class CgiUtils {

    /**
     * An unknown file type gives 0.
     */
    public static int getComMediaType(String fileType) {
        // The constant comes first in the comparison, so a null fileType gives 0 instead of
        // throwing.
        if ("rec".equals(fileType)) return 1;
        if ("pic".equals(fileType)) return 2;
        return 0;
    }

    public static String toCgiFileType(int mediaType) {
        switch (mediaType) {
            case 1:
                return "rec";
            case 2:
                return "pic";
            default:
                return "all";
        }
    }

    /**
     * An unknown occur type gives -1.
     */
    public static int getRecordType(String occurType) {
        // Here too a null occurType falls through to -1.
        if ("schedule".equals(occurType)) return 0;
        if ("manual".equals(occurType)) return 1;
        if ("alarm".equals(occurType)) return 2;
        return -1;
    }

    public static String toCgiOccurType(int recordType) {
        switch (recordType) {
            case 0:
                return "schedule";
            case 1:
                return "manual";
            case 2:
                return "alarm";
            // getRecordType("all") gives -1, and this branch maps -1 back to "all", so that round
            // trip holds.
            default:
                return "all";
        }
    }
}
