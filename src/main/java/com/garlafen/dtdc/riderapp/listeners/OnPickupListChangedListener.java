package com.garlafen.dtdc.riderapp.listeners;

import com.garlafen.dtdc.riderapp.models.PickupTask;

import java.util.List;

/**
 * Told the pickup task list after the rider reorders it.
 */
public interface OnPickupListChangedListener {
    /**
     * Called with the list in its new order.
     */
    void onNoteListChanged(List<PickupTask> list);
}
