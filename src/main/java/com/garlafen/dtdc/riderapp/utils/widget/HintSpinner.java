package com.garlafen.dtdc.riderapp.utils.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Binds a HintAdapter to a Spinner so it starts on the hint, and reports only real item picks.
 */
public class HintSpinner<T> {

    public interface Callback<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private final HintAdapter<T> adapter;
    private final Callback<T> callback;

    public HintSpinner(Spinner spinner, HintAdapter<T> adapter, Callback<T> callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    public void init() {
        // A listener of an earlier list is off while this list and its hint go in, so it never
        // indexes its own list with this one's positions.
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(adapter);
        // Starts on the hint; with 3 items that is position 3.
        spinner.setSelection(adapter.getHintPosition());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the hint is not passed on; getItem at that position lies past the
                // list.
                if (position != adapter.getHintPosition()) {
                    callback.onItemSelected(position, adapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
