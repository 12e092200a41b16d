// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.views;

import android.graphics.Rect;

/**
 * A screen area whose content a screenshot does not show.
 */
public class ExcludedArea {
    private final Rect bounds;

    ExcludedArea(Rect bounds) {
        this.bounds = bounds;
    }
}
