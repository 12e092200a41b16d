package com.garlafen.dtdc.riderapp.listeners;

import com.garlafen.dtdc.riderapp.models.Consignment;

import java.util.List;

/**
 * Told the consignment list after the rider reorders it.
 */
public interface OnConsignmentListChangedListener {
    /**
     * Called with the list in its new order.
     */
    void onNoteListChanged(List<Consignment> runsheets);
}
