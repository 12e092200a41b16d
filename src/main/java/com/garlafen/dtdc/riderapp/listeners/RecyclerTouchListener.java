/*
 * Feeds every intercepted touch over a row into a GestureDetector. A completed single tap is
 * reported from onInterceptTouchEvent, while long presses are reported from the detector's own
 * onLongPress.
 */
package com.garlafen.dtdc.riderapp.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;

/**
 * Turns taps and long presses on a RecyclerView row into onClick / onLongClick with the row's
 * adapter position. Touches outside any row are ignored.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final RecyclerClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the finishing
                // ACTION_UP, which is what triggers onClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating; that value is passed on unchanged.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Short-circuit order: touches outside any row, or with no listener, never reach the
        // detector, so a gesture that starts outside a row is not tracked.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Never intercepts, so the RecyclerView keeps scrolling and the rows keep their own touch
        // handling; as a result, this listener's onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
