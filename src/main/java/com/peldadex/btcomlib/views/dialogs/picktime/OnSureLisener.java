package com.peldadex.btcomlib.views.dialogs.picktime;

import java.util.Date;

/**
 * Called when a pick dialog is confirmed, with the moment picked and the chosen row.
 */
public interface OnSureLisener {
    void onSure(Date date, int position);
}
