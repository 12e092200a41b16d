package com.garlafen.dtdc.riderapp.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner adapter whose items keep their list positions and whose hint sits one past the last
 * item: the hint is shown in the closed spinner at getHintPosition() but never in the drop-down.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    private final String hint;

    public HintAdapter(Context context, String hint, List<T> data) {
        super(context, android.R.layout.simple_spinner_item, data);
        this.hint = hint;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (position == getHintPosition()) {
            // The hint gets a fresh view each time, so its gray color never stays on a recycled
            // item view.
            TextView hintView = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
            hintView.setText(hint);
            hintView.setTextColor(Color.GRAY);
            return hintView;
        }
        // convertView is dropped so a gray hint view is never reused to show an item.
        return super.getView(position, null, parent);
    }

    int getHintPosition() {
        // The item count, one past the last item: with 3 items the hint is at position 3, which
        // the drop-down never asks for.
        return getCount();
    }
}
