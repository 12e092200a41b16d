/*
 * Shows a list of strings, one per row in a single text view, for picking a locale. Each bind
 * clears the recycled row and then sets the string at that position; a null entry leaves the row
 * blank. Errors during inflate, bind and view binding are printed and reported to Crashlytics.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;

import java.util.ArrayList;

public class LocalePickerAdapter extends RecyclerView.Adapter<LocalePickerAdapter.LocalePickerHolder> {
    /**
     * Held by reference; getItemCount reads its size directly, so it must not be null, and
     * refreshAdapter swaps it for a new list.
     */
    private ArrayList<String> listItems;
    private Context context;


    public LocalePickerAdapter(Context context, ArrayList<String> listItems) {
        try {
            this.listItems = listItems;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public LocalePickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_locale, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        LocalePickerHolder listHolder = new LocalePickerHolder(v);
        return listHolder;

    }

    @Override
    public void onBindViewHolder(LocalePickerHolder holder, int position) {

        try {
            // Clearing first matters because a null item skips setText; without this step, the row
            // would keep its previous text.
            holder.clear();
            String listItem = listItems.get(position);
            if (listItem != null) {
                holder.tvLocaleName.setText(listItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void refreshAdapter(ArrayList<String> listItems) {
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    /**
     * A static holder whose single text view ButterKnife binds in the constructor; clear() empties
     * that view before each bind.
     */
    static class LocalePickerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_row_locale_name)
        TextView tvLocaleName;

        public LocalePickerHolder(View v) {
            super(v);
            try {
                ButterKnife.bind(this, v);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        public void clear() {
            try {
                tvLocaleName.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
