// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.core;

public class SessionInfo {
    private final String sessionData;
    private boolean empty;

    public SessionInfo(String sessionData) {
        this.sessionData = sessionData;
    }

    public void markEmpty() {
        empty = true;
    }
}
