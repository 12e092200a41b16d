package com.garlafen.dtdc.riderapp.utils;

/**
 * An adapter whose rows can be dragged to a new position or swiped away.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    /**
     * The row at position was swiped away and leaves the list.
     */
    void onItemDismiss(int position);
}
