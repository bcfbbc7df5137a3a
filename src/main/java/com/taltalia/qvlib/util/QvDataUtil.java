/*
 * Turns bytes into lowercase hex text and reads and writes single bit flags or decimal digits
 * inside int and long values.
 */
package com.taltalia.qvlib.util;

/**
 * Flags packed into numbers. The State methods use bits, position 0 being the value 1; the
 * NumValue methods use decimal digits, position 1 being the units digit, so 11 has 1 at
 * positions 1 and 2.
 */
public class QvDataUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift on a signed byte extends the sign, and the mask keeps only the high
            // nibble: byte 0xAB gives 'a' then 'b'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    public static boolean getIntState(int value, int position) {
        // Java masks int shift counts to five bits, so position 32 reads the same bit as position
        // 0.
        return ((value >> position) & 1) == 1;
    }

    public static int setIntState(int value, int position, boolean state) {
        return state ? value | (1 << position) : value & ~(1 << position);
    }

    public static boolean getLongState(long value, int position) {
        return ((value >> position) & 1L) == 1L;
    }

    public static long setLongState(long value, int position, boolean state) {
        return state ? value | (1L << position) : value & ~(1L << position);
    }

    public static int getNumValue(int value, int position) {
        // The value is widened to long before abs, so Integer.MIN_VALUE does not overflow; (-345,
        // 2) gives 4. Position 0 behaves like position 1, because pow10(-1) is 1.
        return (int) (Math.abs((long) value) / pow10(position - 1) % 10);
    }

    /**
     * Replaces the digit at position with digit (0 to 9), keeping the others: (10, 1, 1) gives 11.
     */
    public static int setNumValue(int value, int position, int digit) {
        int unit = pow10(position - 1);
        // Adds the difference times the place value: (345, 2, 9) reads 4 at unit 10 and gives 345
        // + 50 = 395.
        return value + (digit - getNumValue(value, position)) * unit;
    }

    private static int pow10(int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; i++) result *= 10;
        return result;
    }
}
