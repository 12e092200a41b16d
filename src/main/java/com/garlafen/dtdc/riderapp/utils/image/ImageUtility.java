package com.garlafen.dtdc.riderapp.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.utils.Const;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image files of the app: photos and signatures live under <external storage>/Rider/Images/ and are
 * deleted once uploaded.
 */
public class ImageUtility {

    /**
     * This must match the authority of the app's declared FileProvider, or getUriForFile refuses
     * the file.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "unique_authority";

    /**
     * A file URI for a new photo, named by the current time so every capture gets its own file.
     */
    public static Uri generateNewImageUri() {
        return Uri.fromFile(newImageFile(".jpg"));
    }

    /**
     * The content URI through which another app (the camera) may write the given file.
     */
    public static Uri getFileSharingUri(Uri fileUri, Context context) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(fileUri.getPath()));
    }

    /**
     * Writes the bitmap as a PNG into a new file and returns its file URI, or null when it could
     * not be written.
     */
    public static Uri savePicture(FragmentActivity activity, Bitmap bitmap) {
        File file = newImageFile(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    public static void deleteFileFromStorage(String filePath) {
        if (filePath != null) {
            // The result of delete is ignored, so a file already gone is not an error.
            new File(filePath).delete();
        }
    }

    private static File newImageFile(String extension) {
        // The parts are joined as plain strings, so Const.RIDER_FILES_DIR must begin and end with
        // a separator. If mkdirs fails, the write fails later and savePicture returns null.
        File dir = new File(Environment.getExternalStorageDirectory() + Const.RIDER_FILES_DIR + "Images");
        dir.mkdirs();
        // Two files made in the same millisecond with the same extension get the same name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + extension);
    }
}
