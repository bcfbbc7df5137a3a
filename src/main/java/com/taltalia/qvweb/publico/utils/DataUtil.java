/*
 * Stateless static helpers for hex conversion and bit access on byte, int and long values. The bit
 * helpers also do the reading of four-byte unsigned values.
 */
package com.taltalia.qvweb.publico.utils;

/**
 * Bit and hex helpers for the SDK's byte-packed device data. Bit positions count from the low
 * bit: position 0 is the value 1.
 */
public class DataUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Shifting a negative byte extends its sign, and masking with 0x0F keeps only the
            // nibble. (byte)0xA5 gives "a5".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Two hex digits per byte, either case; an odd trailing digit is ignored.
     */
    public static byte[] hextoBytes(String hex) {
        // Integer division drops an odd last digit, so "abc" gives one byte. A non-hex pair throws
        // NumberFormatException, and the (byte) cast turns "ff" (255) into -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The eight bits of b as 0/1 values, index 0 holding bit 0.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) ((b >> i) & 1);
        }
        return array;
    }

    public static boolean getByteState(byte b, int position) {
        return ((b >> position) & 1) == 1;
    }

    public static byte setByteState(byte b, int position, boolean state) {
        // Masking with 0xFF stops a negative byte from extending its sign into the int. The cast
        // back keeps the low eight bits.
        return (byte) setIntState(b & 0xFF, position, state);
    }

    /**
     * Unsigned 32-bit value from four bytes at offset; littleEndian puts the lowest byte first.
     */
    public static long longFrom4Bytes(byte[] data, int offset, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Bytes 01 00 00 00 give 1 when littleEndian is true and 16777216 when it is false.
            // Bytes FF FF FF FF give 4294967295, because a long holds the unsigned value. The data
            // must hold at least offset + 4 bytes.
            int index = littleEndian ? offset + 3 - i : offset + i;
            value = (value << 8) | (data[index] & 0xFF);
        }
        return value;
    }

    public static int setIntState(int value, int position, boolean state) {
        // Java reduces an int shift count modulo 32, so position 32 acts on bit 0.
        return state ? value | (1 << position) : value & ~(1 << position);
    }

    public static boolean getLongState(long value, int position) {
        return ((value >> position) & 1L) == 1L;
    }

    public static long setLongState(long value, int position, boolean state) {
        // 1L keeps the shift in 64 bits, so positions 32 to 63 reach the high bits instead of
        // wrapping.
        return state ? value | (1L << position) : value & ~(1L << position);
    }
}
