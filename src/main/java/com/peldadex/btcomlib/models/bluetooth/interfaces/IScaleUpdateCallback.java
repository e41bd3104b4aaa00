package com.peldadex.btcomlib.models.bluetooth.interfaces;

/**
 * Progress and outcome of a scale firmware update.
 */
public interface IScaleUpdateCallback {
    /**
     * The scale took packet position of total.
     */
    void onUpdateProgress(int position, int total);

    void onUpdateSuccess();

    /**
     * The scale stopped the update: 1 packet number wrong three times, 2 checksum wrong.
     */
    void onUpdateFailed(int code);
}
