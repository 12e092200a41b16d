package com.garlafen.dtdc.riderapp.utils;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root layout and reports when the soft keyboard opens or closes: the keyboard
 * is taken as open when it hides more than 100dp of the root view.
 */
public class KeyboardUtils {

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public static void setKeyboardVisibilityListener(final View parentView, final KeyboardVisibilityListener listener) {
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            // 100dp converted to pixels once. For example, at density 3 that is 300 px.
            private final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    parentView.getResources().getDisplayMetrics());
            private boolean alreadyOpen = false;

            @Override
            public void onGlobalLayout() {
                parentView.getWindowVisibleDisplayFrame(visibleFrame);
                // The root view's height includes the system bars, so the threshold has to exceed
                // their size.
                int hiddenHeight = parentView.getRootView().getHeight() - visibleFrame.height();
                boolean isOpen = hiddenHeight > threshold;
                // Reports changes only. Since alreadyOpen starts false, the first call comes when
                // the keyboard first opens.
                if (isOpen != alreadyOpen) {
                    alreadyOpen = isOpen;
                    listener.onKeyboardVisibilityChanged(isOpen);
                }
            }
        });
    }
}
