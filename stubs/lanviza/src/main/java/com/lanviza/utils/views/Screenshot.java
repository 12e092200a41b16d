// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.views;

import android.graphics.Bitmap;

public class Screenshot {
    private final Bitmap bitmap;
    private final ViewLayout layout;

    public Screenshot(Bitmap bitmap, ViewLayout layout) {
        this.bitmap = bitmap;
        this.layout = layout;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
