// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.crashstore;

import android.util.Log;

import com.lanviza.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {
    public static void write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.d(Constants.TAG, "Could not write " + file, e);
        }
    }
}
