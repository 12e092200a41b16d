/*
 * Single callback reporting the selected reason's position as an int index.
 */
package com.garlafen.dtdc.riderapp.listeners;

public interface ReasonSelectedListener {
    void onReasonSelected(int position);
}
