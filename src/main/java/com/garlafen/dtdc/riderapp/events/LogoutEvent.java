package com.garlafen.dtdc.riderapp.events;

import android.content.Context;

/**
 * forced is true when the server rejected the session (401).
 */
public class LogoutEvent {
    private boolean forced;
    /**
     * Kept as given, so a held event keeps this Context reachable.
     */
    private Context context;

    public LogoutEvent(boolean forced, Context context) {
        this.forced = forced;
        this.context = context;
    }

    public boolean isForced() {
        return forced;
    }

    public Context getContext() {
        return context;
    }
}
