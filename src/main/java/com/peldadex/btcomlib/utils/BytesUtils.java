package com.peldadex.btcomlib.utils;

/**
 * Byte helpers for the device protocols.
 */
public class BytesUtils {

    /**
     * Hex with a space between bytes, for logs: {0xAB, 0x04} gives "AB 04".
     */
    public static String bytes2HexStr(byte[] bytes) {
        // null gives "null" and an empty array gives "".
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            // The mask gives 0..255, e.g. (byte) 0xAB is -85 and prints as AB.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Hex without separators, for parsing as a number: {0x00, 0x27, 0x10} gives "002710".
     */
    public static String bytes2HexStr2(byte[] bytes) {
        // Unlike bytes2HexStr, a null array throws NullPointerException here.
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Unsigned value of two bytes, high byte first.
     */
    public static int getIntFrom2Byte(byte high, byte low) {
        // high 0x01 and low 0x2C give 0x012C = 300. The masks keep bytes of 0x80 and above from
        // going negative.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * The two bytes of the low 16 bits of value: index 0 the low byte, index 1 the high byte.
     */
    public static byte[] getHLint(int value) {
        // 300 gives {0x2C, 0x01}. Bits above 16 are dropped, so 70000 and 4464 give the same
        // bytes.
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    /**
     * The two halves of a byte: index 0 the high four bits, index 1 the low four bits.
     */
    public static byte[] getHLByte(byte b) {
        // Masking after the shift drops the sign bits of a negative byte: 0xAB gives {0x0A, 0x0B}.
        return new byte[]{(byte) ((b >> 4) & 0x0F), (byte) (b & 0x0F)};
    }

    /**
     * One byte from two halves, the inverse of getHLByte.
     */
    public static int getByteFrom2Byte(byte high, byte low) {
        // {0x0A, 0x0B} gives 0xAB = 171. Only the low four bits of each argument count.
        return ((high & 0x0F) << 4) | (low & 0x0F);
    }

    /**
     * Bit index of b (0 is the lowest bit), as 0 or 1.
     */
    public static int getByteHLByIndex(byte b, int index) {
        // Meant for index 0..7; index 7 of (byte) 0x80 gives 1. A larger index returns the sign
        // bit.
        return (b >> index) & 0x01;
    }

    /**
     * Unsigned value of up to 8 bytes, lowest byte first, as the devices send counters and times.
     */
    public static long getLongFromBytes(byte[] bytes) {
        // {0x10, 0x27, 0x00} gives 0x002710 = 10000. Empty gives 0. Beyond 8 bytes the last bytes
        // shift out, and a high byte of 0x80 or above makes the result negative.
        long value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
