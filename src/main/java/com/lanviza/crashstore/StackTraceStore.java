/*
 * Stores crash reports as JSON files in one base directory and finds them again later.
 * saveStackTrace wraps the trace data together with a session token, names the file with
 * buildTracePath and hands the bytes to FileSaver. listStackTraces picks those files out by the
 * shared "lanviza-stacktrace" name prefix. When the store was built with a null path, both methods
 * return null and do no file work.
 */
package com.lanviza.crashstore;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanviza.Constants;
import com.lanviza.util.PathUtils;
import com.lanviza.textutil.PrefixFileFilter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class StackTraceStore {
    /**
     * A null value disables the store, since both listStackTraces and saveStackTrace check it
     * first.
     */
    private String basePath;

    public StackTraceStore(String path) {
        this.basePath = path;
    }

    public File[] listStackTraces() {
        File[] traces = null;
        Log.v(Constants.TAG, "Absolute path: " + basePath);

        if (basePath == null) {
            return null;
        }

        try {
            final File path = new File(basePath + "/");
            traces = path.listFiles(new PrefixFileFilter("lanviza-stacktrace"));
            // A null from listFiles (path not a directory, or an I/O error) and an empty array
            // both become null, so callers only need to test for null.
            if ((traces != null) && (traces.length > 0)) {
                Log.d(Constants.TAG, "Found " + traces.length + " traces");
            } else {
                traces = null;
                Log.d(Constants.TAG, "No previous stack traces found");
            }
        } catch (Exception e) {
            // The error is logged and swallowed, and traces is returned as it stood when the
            // failure happened.
            Log.d(Constants.TAG, "Can't send old exceptions", e);
        }

        return traces;
    }

    public File saveStackTrace(String sessionToken, JSONObject stackTraceData) {
        if (basePath == null) {
            return null;
        }

        final String storagePath = buildTracePath(basePath, sessionToken);
        final File file = new File(storagePath);

        try {
            // The resulting file content has the shape {"sessionToken": token, "data": payload}.
            JSONObject traceFile = new JSONObject();

            traceFile.put("sessionToken", sessionToken);
            traceFile.put("data", stackTraceData);

            // getBytes() uses the platform default charset.
            FileSaver.write(file, JSONObjectInstrumentation.toString(traceFile).getBytes());
            Log.i(Constants.TAG, "Saved stack trace to " + PathUtils.normalize(file.getAbsolutePath()));
        } catch (JSONException e) {
            Log.d(Constants.TAG, "JSONException: saving crash to disk is failed");
        }

        // The File is returned even when building the JSON failed, so a non-null result does not
        // prove anything was written.
        return file;
    }

    public static String buildTracePath(String basePath, String sessionToken) {
        // For example, base "/data/app", token "abc", time 1700000000000 gives
        // "/data/app/lanviza-stacktrace.abc.1700000000000". A null token becomes "anonymous",
        // and the millisecond suffix keeps names apart.
        return PathUtils.normalize(basePath + "/" + "lanviza-stacktrace" + "." + (sessionToken == null ? "anonymous" : sessionToken) + "." + System.currentTimeMillis());
    }

}
