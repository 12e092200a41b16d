// Stand-in for CameraView's CameraUtils (com.otaliastudios:cameraview 1.x API, not served here),
// written from the app's callers: decodes a JPEG on a background thread, turned upright by its EXIF
// orientation and scaled down to fit maxWidth x maxHeight, and hands the bitmap to the callback on
// the main thread.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class CameraUtils {

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public static void decodeBitmap(final byte[] source, final int maxWidth, final int maxHeight,
                                    final BitmapCallback callback) {
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeBitmap(source, maxWidth, maxHeight);
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decodeBitmap(byte[] source, int maxWidth, int maxHeight) {
        int rotation = readRotation(source);
        boolean swap = rotation % 180 != 0;
        int fitWidth = swap ? maxHeight : maxWidth;
        int fitHeight = swap ? maxWidth : maxHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(source, 0, source.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= fitWidth && options.outHeight / (sampleSize * 2) >= fitHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, options);
        if (bitmap == null) {
            return null;
        }

        float scale = Math.min(1f, Math.min((float) fitWidth / bitmap.getWidth(), (float) fitHeight / bitmap.getHeight()));
        if (scale == 1f && rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int readRotation(byte[] source) {
        try {
            switch (new ExifInterface(new ByteArrayInputStream(source)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
