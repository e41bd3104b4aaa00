package com.peldadex.btcomlib.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Null-safe view helpers: a view that is not in the layout is skipped.
 */
public class ViewUtils {
    public static void setTextViewStr(TextView textView, String str) {
        if (textView != null) textView.setText(str);
    }

    public static void goneView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void hideView(View view) {
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    public static void displayView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }
}
