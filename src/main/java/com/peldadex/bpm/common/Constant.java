/*
 * Holds shared constants: one string key and two integer command codes.
 */
package com.peldadex.bpm.common;

public interface Constant {

    interface IBpm {
        String IS_FIRST_OPEN = "IS_FIRST_OPEN";
        int CMD_EMAIL = 33;
        int CMD_PHONE = 44;
    }
}
