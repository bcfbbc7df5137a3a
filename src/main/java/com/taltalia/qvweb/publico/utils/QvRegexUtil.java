/*
 * Checks a string as an IPv4 address with one precompiled pattern.
 */
package com.taltalia.qvweb.publico.utils;

import java.util.regex.Pattern;

/**
 * Address checks on plain strings.
 */
public class QvRegexUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * True for a dotted-quad address such as 192.168.1.10; a host name or null gives false.
     */
    public static boolean isIPv4(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}
