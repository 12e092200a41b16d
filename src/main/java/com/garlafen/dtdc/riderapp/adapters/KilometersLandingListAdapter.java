/*
 * Lists kilometre reading pairs, one row per KMReadingDataObject, showing a date and its start and
 * end readings. Each bind clears the recycled row, shows the start reading's date or, when there
 * is no start reading, the end reading's date, and masks each non-zero reading through
 * manipulateReading. Missing or zero readings show a placeholder string. Inflate, bind and holder
 * errors are printed and sent to Crashlytics rather than thrown.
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
import com.garlafen.dtdc.riderapp.models.KMReadingDataObject;
import com.garlafen.dtdc.riderapp.models.KMReadingObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KilometersLandingListAdapter extends RecyclerView.Adapter<KilometersLandingListAdapter.KilometersLandingListViewHolder> {
    /**
     * Held by reference; refreshAdapter replaces it.
     */
    private ArrayList<KMReadingDataObject> listItems;
    private Context context;


    public KilometersLandingListAdapter(Context context, ArrayList<KMReadingDataObject> listItems) {
        try {
            this.listItems = listItems;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public KilometersLandingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kilometers_list_element_layout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        KilometersLandingListViewHolder listHolder = new KilometersLandingListViewHolder(v);
        return listHolder;

    }

    @Override
    public void onBindViewHolder(KilometersLandingListViewHolder holder, int position) {

        try {
            // Clears all text and hides the ongoing-notification view, so a recycled row starts
            // blank.
            holder.clear();
            KMReadingDataObject listItem = listItems.get(position);

            // A new formatter is built on each bind, using the default locale and time zone, and
            // renders the day, short month name and four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            String startDate = null, endDate = null;

            if (listItem.getStart_reading() != null) {
                // The timestamp is unboxed into a Date, so a null timestamp inside a present
                // reading throws; the rest of the bind is skipped and the error is caught below.
                Long start_milliseconds = listItem.getStart_reading().getTimestamp();
                Date startDateArg = new Date(start_milliseconds);
                startDate = sdf.format(startDateArg);
            }
            if (listItem.getEnd_reading() != null) {
                Long end_milliseconds = listItem.getEnd_reading().getTimestamp();
                Date endDateArg = new Date(end_milliseconds);
                endDate = sdf.format(endDateArg);
            }

            // The start date takes priority; the end date is shown only when there is no start
            // reading. With neither, the text stays empty from clear().
            if (startDate != null && !startDate.equalsIgnoreCase(""))
                holder.tvKilometersListDateTime.setText(startDate);
            else if (endDate != null && !endDate.equalsIgnoreCase(""))
                holder.tvKilometersListDateTime.setText(endDate);

            KMReadingObject startReading = listItem.getStart_reading();
            KMReadingObject endReading = listItem.getEnd_reading();

            // A value of exactly 0 counts as no reading and shows the placeholder, the same as a
            // missing reading.
            if (startReading != null && startReading.getValue() != 0) {
                String value3 = manipulateReading(startReading.getValue());
                holder.tvKilometersListStartReading.setText(value3);
            } else {
                holder.tvKilometersListStartReading.setText(context.getString(R.string.km_reading_default_value_placeholder));
            }

            if (endReading != null && endReading.getValue() != 0) {
                String value3 = manipulateReading(endReading.getValue());
                holder.tvKilometersListEndReading.setText(value3);
            } else {
                holder.tvKilometersListEndReading.setText(context.getString(R.string.km_reading_default_value_placeholder));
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
     * Replaces the list and redraws all rows.
     */
    public void refreshAdapter(ArrayList<KMReadingDataObject> listItems) {
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife fills the four annotated fields
     * in the constructor.
     */
    static class KilometersLandingListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_kilometers_list_date_time)
        TextView tvKilometersListDateTime;
        @BindView(R.id.tv_kilometers_list_start_reading)
        TextView tvKilometersListStartReading;
        @BindView(R.id.v_kilometers_list_ongoing_notification)
        View vKilometersListOngoingNotification;
        @BindView(R.id.tv_kilometers_list_end_reading)
        TextView tvKilometersListEndReading;

        public KilometersLandingListViewHolder(View v) {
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
                tvKilometersListDateTime.setText("");
                tvKilometersListStartReading.setText("");
                tvKilometersListEndReading.setText("");
                vKilometersListOngoingNotification.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    // Masks all but the last three digits of the integer part with 'x'
    public String manipulateReading(double reading) {
        // For an ordinary value such as 123456.7, String.valueOf gives "123456.7", which splits
        // into "123456" and "7".
        String[] extras = String.valueOf(reading).split("\\.");
        String value3 = extras[0];
        char[] toCharsValue = value3.toCharArray();
        // The mask length is the digit count minus three, or 0 for three digits or fewer: "123456"
        // gets 3 'x' and keeps "456", giving "xxx456.7", while 45.0 comes back as "45.0".
        char[] replaceForFirst = new char[toCharsValue.length > 3 ? toCharsValue.length - 3 : 0];
        char[] replaceForRest = new char[toCharsValue.length - replaceForFirst.length];
        int i;
        for (i = 0; i < replaceForFirst.length; i++)
            replaceForFirst[i] = 'x';
        String firstStr = String.valueOf(replaceForFirst);
        // j starts where the mask ended and copies the remaining digits into replaceForRest from
        // index 0.
        for (int j = i, k = 0; j < toCharsValue.length; j++, k++) replaceForRest[k] = toCharsValue[j];
        String restStr = String.valueOf(replaceForRest);
        return firstStr + restStr + "." + extras[1];
    }
}
