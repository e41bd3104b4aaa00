/*
 * Static helpers for bracelet bytes: joining two arrays into a new one, writing bytes as lowercase
 * hex, and reading a hex string back as an int.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet;

/**
 * 手环数据的字节与十六进制字符串工具.
 */
public class HexUtil {

    /** 把 b 接在 a 后面，返回新数组 */
    public static byte[] arraycat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** 每个字节两位小写十六进制，如 {0x0a, 0x27} 得 "0a27" */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as (byte) 0xa7 into 167, so it prints
            // as "a7" and not as a sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 十六进制字符串转十进制，如 "2710" 得 10000 */
    public static int hexStringToAlgorism(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
