package com.peldadex.btcomlib.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.peldadex.btcomlib.R;

/**
 * Small box with a spinner and a tip, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView tipTv;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        tipTv = findViewById(R.id.loading_tip_tv);
    }

    public void setTip(String tip) {
        tipTv.setText(tip);
    }
}
