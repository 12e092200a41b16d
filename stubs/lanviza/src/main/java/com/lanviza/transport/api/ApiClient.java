// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.transport.api;

import com.lanviza.library.http.HttpCallback;
import com.lanviza.library.http.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiClient {
    private final OkHttpClient client;
    private final String endpoint;

    ApiClient(OkHttpClient client, String endpoint) {
        this.client = client;
        this.endpoint = endpoint;
    }

    public void identify(HttpParams params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        client.newCall(new Request.Builder().url(endpoint + "identify").post(form.build()).build()).enqueue(callback);
    }
}
