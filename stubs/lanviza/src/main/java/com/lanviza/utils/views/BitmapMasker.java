// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapMasker {
    private static final Paint MASK = new Paint();

    static {
        MASK.setColor(Color.BLACK);
    }

    public static void mask(Bitmap bitmap, Rect area) {
        new Canvas(bitmap).drawRect(area, MASK);
    }
}
