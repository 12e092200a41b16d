/*
 * Receives taps and long presses on a list row, together with its adapter position.
 */
package com.garlafen.dtdc.riderapp.interfaces;

import android.view.View;

public interface RecyclerClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
