/*
 * Adds, strips and compares the "+86" prefix and the last digits of phone number strings.
 */
package com.taltalia.qvlib.util;

@SuppressWarnings("WeakerAccess")
public class QvStringUtils {

    private static String countryCode = "+" + "86";
    private static int countryCodeLen = countryCode.length();

    /**
     * Adds the prefix only when the string is longer than three characters and does not already
     * start with "+86". For example, "13800001111" becomes "+8613800001111", while "123" stays as
     * it is.
     */
    public static String addCountryCodePrefix(String phone) {
        if (null != phone
                && phone.length() > countryCodeLen
                && !phone.substring(0, countryCodeLen).contains(countryCode)) {

            phone = countryCode + phone;
        }
        return phone;
    }

    /**
     * Compares the last four characters of each string, and compares shorter strings whole. For
     * example, "+861234" matches "1234".
     */
    public static boolean compareStrLast4Char(String phone1, String phone2) {
        phone1 = phone1.substring(phone1.length() > 4 ? phone1.length() - 4 : 0);
        phone2 = phone2.substring(phone2.length() > 4 ? phone2.length() - 4 : 0);
        return phone1.equals(phone2);
    }

    public static boolean isSpace(String str) {
        return (str == null || str.trim().length() == 0);
    }

    public static String removeCountryCodePrefix(String phone) {
        if (null == phone || phone.length() < countryCodeLen) return phone;

        // A string that is just "+86" becomes "".
        if (phone.substring(0, countryCodeLen).contains(countryCode)) {
            phone = phone.substring(phone.indexOf(countryCode) + countryCode.length());
        }

        return phone;
    }

}
