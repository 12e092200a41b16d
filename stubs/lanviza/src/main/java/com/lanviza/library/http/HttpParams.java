// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.library.http;

import java.util.HashMap;
import java.util.Map;

public class HttpParams extends HashMap<String, String> {
    public HttpParams() {
    }

    public HttpParams(Map<String, String> params) {
        super(params);
    }
}
