/*
 * Holds two preconfigured Toasts, each with a white-text TextView on a rounded background, and
 * reuses them for every message instead of creating a Toast per call. init must run before any
 * show or show2 call, since both fields stay null until then. show methods drive the first Toast
 * and show2 methods the second, so the two messages are handled independently.
 */
package com.peldadex.btcomlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.peldadex.btcomlib.R;

public class ToastUtil {
    /**
     * Created once in init; each show call only changes gravity, duration and text on the same
     * instance.
     */
    private static Toast mToast, mToast2;

    public static void show(String str, int gravity) {
        show(str, Toast.LENGTH_SHORT, gravity);
    }

    public static void show(String str, int duration, int gravity) {
        mToast.setGravity(gravity, 0, 0);
        mToast.setDuration(duration);
        // The cast holds because init installs a TextView as the view; replacing its text means a
        // quick second call updates the Toast already shown.
        TextView tv = (TextView) mToast.getView();
        tv.setText(str);
        mToast.show();
    }

    public static void show2(String str, int duration, int gravity) {
        mToast2.setGravity(gravity, 0, 0);
        mToast2.setDuration(duration);
        TextView tv = (TextView) mToast2.getView();
        tv.setText(str);
        mToast2.show();
    }

    public static void show(String str) {
        // Short duration, centred on screen.
        show(str, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void show2(String str) {
        show2(str, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void show(int strRes, int gravity) {
        show(strRes, Toast.LENGTH_SHORT, gravity);
    }

    public static void show(int strRes, int duration, int gravity) {
        mToast.setGravity(gravity, 0, 0);
        mToast.setDuration(duration);
        TextView tv = (TextView) mToast.getView();
        tv.setText(strRes);
        mToast.show();
    }

    public static void show2(int strRes, int duration, int gravity) {
        mToast2.setGravity(gravity, 0, 0);
        mToast2.setDuration(duration);
        TextView tv = (TextView) mToast2.getView();
        tv.setText(strRes);
        mToast2.show();
    }

    public static void show(int strRes) {
        show(strRes, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @SuppressLint("ShowToast")
    public static void init(Context context) {
        /* 实例化 -- 第一个*/
        mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);// 设置显示时间

        //设置Toast的View
        TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.sp_toast_bg_r6);
        view.setTextColor(Color.WHITE);
        // setPadding takes pixels, so this padding does not scale with screen density.
        view.setPadding(20, 10, 20, 10);
        view.setGravity(Gravity.CENTER);

        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);


        /* 实例化 -- 第二个*/
        mToast2 = new Toast(context);
        mToast2.setDuration(Toast.LENGTH_SHORT);// 设置显示时间

        //设置Toast的View
        TextView view2 = new TextView(context);
        view2.setBackgroundResource(R.drawable.sp_toast_bg_r6);
        view2.setTextColor(Color.WHITE);
        view2.setPadding(20, 10, 20, 10);
        view2.setGravity(Gravity.CENTER);

        mToast2.setGravity(Gravity.CENTER, 0, 0);
        mToast2.setView(view2);
    }

    public static void showGravity(int textResId, int gravity) {
        // Same as show(int, int): short duration on the first Toast.
        show(textResId, gravity);
    }

}
