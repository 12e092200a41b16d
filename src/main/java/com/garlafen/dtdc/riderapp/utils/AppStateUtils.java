/*
 * Builds a gzipped tar of the app's state in the cache directory and PUTs it to a given URL on a
 * background thread. writeAppState writes three entries through writeTarEntry and putField, which
 * lay out each ustar header: a header entry, a JSON copy of the shared preferences and, when
 * present, the database file. upload then streams the finished file. The archive is deleted
 * whether or not the upload worked, and failures are only logged.
 */
package com.garlafen.dtdc.riderapp.utils;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the rider's app state to the server on demand: a tar.gz of header.json (type, worker id,
 * dump time), the database file and the shared preferences, PUT to the signed upload URL the
 * server gave.
 */
public class AppStateUtils {

    /**
     * Entry name of the preferences JSON inside the archive.
     */
    private static final String PREFERENCES_FILENAME = "shared_prefs.json";

    /**
     * Returns at once; the caller gets neither a status nor an exception. The millisecond time in
     * the file name keeps dumps started at different moments apart.
     */
    public static void sendAppStateToGivenS3Link(final String uploadUrl, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File archive = new File(context.getCacheDir(), "app_state_" + System.currentTimeMillis() + ".tar.gz");
                try {
                    writeAppState(context, archive);
                    // Only the HTTP status is logged; a failing status raises nothing.
                    Log.d("hello", "app state upload response: " + upload(archive, uploadUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                } finally {
                    // Runs after success or failure, so no archive is left in the cache.
                    archive.delete();
                }
            }
        }).start();
    }

    private static void writeAppState(Context context, File archive) throws Exception {
        JSONObject header = new JSONObject();
        header.put(Const.OFFLINE_HEADER_TYPE, Const.OFFLINE_DUMP_TYPE_COMPLETE);
        header.put(Const.OFFLINE_HEADER_WORKER_ID, RiderUtils.getSharedPrefs(context).getString("USER_LOGIN_RIDER_ID", ""));
        header.put(Const.OFFLINE_HEADER_DUMP_TIME, System.currentTimeMillis());

        JSONObject preferences = new JSONObject();
        // String sets, being Collections, are wrapped as JSONArray so they come out as arrays;
        // every other value goes in as stored.
        for (Map.Entry<String, ?> entry : RiderUtils.getSharedPrefs(context).getAll().entrySet()) {
            Object value = entry.getValue();
            preferences.put(entry.getKey(), value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
        }

        // Closing the gzip stream at the end of this block writes its trailer; entries go header,
        // preferences, then database.
        try (OutputStream tar = new GZIPOutputStream(new FileOutputStream(archive))) {
            writeTarEntry(tar, Const.OFFLINE_HEADER_FILENAME, header.toString().getBytes(StandardCharsets.UTF_8));
            writeTarEntry(tar, PREFERENCES_FILENAME, preferences.toString().getBytes(StandardCharsets.UTF_8));
            File database = context.getDatabasePath(DBHelper.DATABASE_NAME);
            // Without a database file its entry is simply left out.
            if (database.exists()) {
                writeTarEntry(tar, Const.DB_DUMP_NAME, readFile(database));
            }
            // Two zero 512-byte blocks end a tar archive.
            tar.write(new byte[1024]);
        }
    }

    /**
     * One ustar entry: a 512-byte header, then the content padded to a multiple of 512 bytes.
     */
    private static void writeTarEntry(OutputStream tar, String name, byte[] content) throws IOException {
        byte[] header = new byte[512];
        putField(header, 0, name);
        putField(header, 100, "0000644");
        putField(header, 108, "0000000");
        putField(header, 116, "0000000");
        // Size as 11 octal digits plus the NUL putField adds, filling the 12-byte field; 1000
        // bytes gives 00000001750.
        putField(header, 124, String.format("%011o", content.length));
        putField(header, 136, String.format("%011o", System.currentTimeMillis() / 1000));
        // Type flag '0' marks a regular file.
        header[156] = '0';
        putField(header, 257, "ustar");
        putField(header, 263, "00");
        // While the sum is taken, the checksum field counts as eight spaces, as ustar requires.
        for (int i = 148; i < 156; i++) {
            header[i] = ' ';
        }
        int checksum = 0;
        for (byte b : header) {
            checksum += b & 0xff;
        }
        // Six octal digits, then putField's NUL, with the space at byte 155 left from the fill.
        putField(header, 148, String.format("%06o", checksum));
        tar.write(header);
        tar.write(content);
        // Pads the content to a 512-byte boundary: 1000 bytes gets 24 zeros, and 1024 gets none
        // thanks to the outer % 512.
        tar.write(new byte[(512 - content.length % 512) % 512]);
    }

    /**
     * Copies the ASCII text and writes one NUL after it; the value must fit its field with that
     * NUL, e.g. a name under 100 bytes, or it spills into the next field.
     */
    private static void putField(byte[] header, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, header, offset, bytes.length);
        header[offset + bytes.length] = 0;
    }

    /**
     * The array is sized from the file length at the start; if the stream ends early, the rest
     * stays zero.
     */
    private static byte[] readFile(File file) throws IOException {
        byte[] content = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < content.length) {
                int n = in.read(content, read, content.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return content;
    }

    /**
     * Fixed-length streaming sends the file size as the content length without buffering the whole
     * body; the connection is closed whatever happens.
     */
    private static int upload(File archive, String uploadUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/gzip");
            connection.setFixedLengthStreamingMode(archive.length());
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(archive)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
