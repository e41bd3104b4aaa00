/*
 * Reports whether device location is switched on by reading the secure setting that matches the
 * running Android version.
 */
package com.peldadex.btcomlib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class GpsUtil {


    private static final String TAG = "GpsUtil";


    public static boolean isOpenGps(Context context) {
        // Defaults to open; only LOCATION_MODE_OFF or a missing setting turns it off.
        boolean isOpen = true;
        //判断GPS模块是否开启
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the LOCATION_MODE setting decides the result. If that setting cannot
            // be read, the result is false.
            try {
                // Any mode other than LOCATION_MODE_OFF counts as on.
                if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                    isOpen = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                isOpen = false;
            }
        } else {
            // Older releases keep allowed providers as a single string, and a null or empty string
            // means location is off.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(locationProviders)) {
                isOpen = false;
            }
        }
        return isOpen;
    }

}
