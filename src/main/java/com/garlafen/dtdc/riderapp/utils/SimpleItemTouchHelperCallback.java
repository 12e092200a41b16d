package com.garlafen.dtdc.riderapp.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter. Every view holder that can be
 * dragged must implement ItemTouchHelperViewHolder, because the selection and clear callbacks cast
 * to it.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Defines the drag/ swipe directions that should be tracked/ handled during user interaction
     * @param recyclerView current recyclerView
     * @param viewHolder current viewholder instance
     * @return flags descriptive of the movements to be handled
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Callback triggered when the user drags an item while it is floating on top of the other
     * views
     * @param recyclerView recyclerView instance
     * @param source source view holder being dragged
     * @param target target view holder whose position is taken
     * @return whether the item is successfully moved
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Reports the move to the adapter and always returns true, so ItemTouchHelper treats every
        // drag step as accepted.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Never reached while isItemViewSwipeEnabled returns false; the swipe flags above are only
        // used if swiping is turned on.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // A view holder that does not implement ItemTouchHelperViewHolder throws
            // ClassCastException here as soon as a drag starts.
            ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemTouchHelperViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after super resets the view, so the holder's own clear styling is applied last.
        ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) viewHolder;
        itemTouchHelperViewHolder.onItemClear();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is disabled; only long-press drag is active.
        return false;
    }

}
