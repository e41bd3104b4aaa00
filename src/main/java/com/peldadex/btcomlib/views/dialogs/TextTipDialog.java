package com.peldadex.btcomlib.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldadex.btcomlib.R;

/**
 * A message with a cancel and an ok button; each button hands this dialog to the listener, which
 * decides whether to close it.
 */
public class TextTipDialog extends Dialog {

    public interface ICancelOkBtListener {
        void cancel(Dialog dialog);

        void ok(Dialog dialog);
    }

    private ICancelOkBtListener listener;
    private final View cancelBt;

    public TextTipDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_tip);
        ((TextView) findViewById(R.id.tip_message_tv)).setText(message);
        cancelBt = findViewById(R.id.tip_cancel_bt);
        cancelBt.setOnClickListener(v -> {
            if (listener != null) listener.cancel(this);
        });
        findViewById(R.id.tip_ok_bt).setOnClickListener(v -> {
            if (listener != null) listener.ok(this);
        });
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the cancel (negative) button: View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setNativebtVisibility(int visibility) {
        cancelBt.setVisibility(visibility);
    }
}
