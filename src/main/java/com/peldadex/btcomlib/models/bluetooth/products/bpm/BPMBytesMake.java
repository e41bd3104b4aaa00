package com.peldadex.btcomlib.models.bluetooth.products.bpm;

/**
 * 协议组包类 --bpm. The cuff takes no command but the receive ACK, which BpmManager builds itself,
 * so nothing is made here yet.
 */
public class BPMBytesMake {
}
