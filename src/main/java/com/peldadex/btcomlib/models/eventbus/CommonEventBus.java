package com.peldadex.btcomlib.models.eventbus;

/**
 * An EventBus message: who sent it, which screen it is for, a command code and a text.
 * Senders create it with the diamond, so the class keeps its type parameter.
 */
public class CommonEventBus<T> {
    public String from;
    public String whichReceive;
    public int cmd;
    public String msg;

    /**
     * Stores the arguments as given; a null text is kept and prints as 'null' in toString.
     */
    public CommonEventBus(String from, String whichReceive, int cmd, String msg) {
        this.from = from;
        this.whichReceive = whichReceive;
        this.cmd = cmd;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CommonEventBus{from='" + from + "', whichReceive='" + whichReceive + "', cmd=" + cmd + ", msg='" + msg + "'}";
    }
}
