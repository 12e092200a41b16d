package com.garlafen.dtdc.riderapp.utils;

/**
 * A view holder told when its row is picked up for a drag and when it is let go.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    /**
     * Undo here whatever onItemSelected changed on the row.
     */
    void onItemClear();
}
