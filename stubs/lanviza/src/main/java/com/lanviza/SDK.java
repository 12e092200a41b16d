// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza;

public class SDK {
    public static final String TAG = "LanviZa";
}
