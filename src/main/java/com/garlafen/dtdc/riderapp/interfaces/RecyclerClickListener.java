package com.garlafen.dtdc.riderapp.interfaces;

import android.view.View;

/**
 * Tap and long-press callbacks for a RecyclerView row, with the row's adapter position.
 */
public interface RecyclerClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
