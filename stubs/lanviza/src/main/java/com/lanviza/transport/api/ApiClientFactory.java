// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.transport.api;

import okhttp3.OkHttpClient;

public class ApiClientFactory {
    private final OkHttpClient client = new OkHttpClient();

    public ApiClient create(String endpoint) {
        return new ApiClient(client, endpoint);
    }
}
