/*
 * Feeds a spinner from a list of GenericIdName entries and shows each entry's name. getView draws
 * the closed spinner with a dropdown icon and blue text. getDropDownView draws each open-list row
 * in the plain text color with no icon. When no recycled view is given, both inflate the
 * platform's simple_list_item_1 layout and style its text1 TextView.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

public class TaskDeliveredToAdapter extends BaseAdapter implements SpinnerAdapter {

    private ArrayList<GenericIdName> arrayListData;
    private Context mContext;

    public TaskDeliveredToAdapter(Context context, ArrayList<GenericIdName> arrayListData) {
        try {
            this.arrayListData = arrayListData;

            this.mContext = context;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getCount() {
        return arrayListData.size();
    }

    @Override
    public GenericIdName getItem(int position) {
        return arrayListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // Padding is in pixels: 20 left, 16 top, 10 right and 16 bottom, against 16 on every
            // side for the closed view. A text size of 16 is in scaled pixels.
            textView.setPadding(20, 16, 10, 16);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(arrayListData.get(position).getName());
            // The font is loaded from the app's assets on each call, once for every row drawn.
            textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue/HelveticaNeue-Medium.ttf"), Typeface.NORMAL);
            textView.setTextColor(RiderUtils.getColor(mContext, R.color.text_color));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // If styling throws, the view is still returned, possibly unstyled. If inflation itself
        // threw, this returns null.
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setPadding(16, 16, 16, 16);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(arrayListData.get(position).getName());
            textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue/HelveticaNeue-Medium.ttf"), Typeface.NORMAL);
            // Puts the dropdown icon at the right end of the closed spinner's text;
            // getDropDownView never sets one.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown_menu, 0);
            textView.setTextColor(RiderUtils.getColor(mContext, R.color.text_color_blue));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        return convertView;
    }
}
