/*
 * Converts sp to pixels, rounding by adding 0.5 before the cast (14sp at scale 2.625 gives 37),
 * and reads the window width in pixels.
 */
package com.peldadex.btcomlib.utils;

import android.content.Context;

public class DipUtil {
    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
