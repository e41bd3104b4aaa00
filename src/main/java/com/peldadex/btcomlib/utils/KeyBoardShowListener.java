package com.peldadex.btcomlib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard is shown by watching the visible height of the window.
 */
public class KeyBoardShowListener {

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
        final View root = activity.findViewById(android.R.id.content);
        // The listener stays registered for the life of the view tree. Each call adds another one.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard up reports true, and one without
            // reports nothing.
            private boolean wasOpened;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(rect);
                // A 2000 px root counts as open when the visible frame is shorter than 1500 px.
                int rootHeight = root.getRootView().getHeight();
                // More than a quarter of the window covered counts as the keyboard.
                boolean isOpen = rootHeight - rect.height() > rootHeight / 4;
                // Only changes are reported, not every layout pass.
                if (isOpen != wasOpened) {
                    wasOpened = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
