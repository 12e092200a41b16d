/*
 * Calls an optional listener when the back key is released, seeing the key before the input method
 * does, and then passes the event on through the normal key dispatch.
 */
package com.garlafen.dtdc.riderapp.utils.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * This EditText allows to add @{@link BackPressedListener} to listen back key presses
 * by the user.
 */

public class BackAwareEditText extends EditText {

    public BackAwareEditText(Context context) {
        super(context);
    }

    public interface BackPressedListener {
        void onImeBack(final BackAwareEditText ctrl);
    }

    private BackPressedListener mOnImeBack;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP half of the press triggers the callback, so one back press gives one
        // call. With no listener set, the event simply passes through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) {
                mOnImeBack.onImeBack(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setBackPressedListener(BackPressedListener onImeBack) {
        this.mOnImeBack = onImeBack;
    }

}
