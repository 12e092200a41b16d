// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.library.http;

import android.util.Log;

import com.lanviza.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takes the answer to a request whose result the caller does not use.
 */
public class HttpCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(Constants.TAG, "Request to " + call.request().url() + " failed", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
