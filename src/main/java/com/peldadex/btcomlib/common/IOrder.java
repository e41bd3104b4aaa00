package com.peldadex.btcomlib.common;

/**
 * A command sent to a screen by a helper that holds it as a Context.
 */
public interface IOrder {
    /**
     * What cmd and objs mean is agreed between each helper and the screen.
     */
    void cmd(int cmd, Object... objs);
}
