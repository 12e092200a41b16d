/*
 * Supplies a spinner with plain string items, each drawn in the platform's one-line list item with
 * a font from assets, fixed padding and a size of 16. getView draws the closed spinner in the blue
 * text colour with a dropdown arrow on the right. getDropDownView draws each entry of the open
 * list in the normal text colour without the arrow. Both methods reuse convertView when one is
 * passed in and only restyle it.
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
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

public class RiderSummaryServiceTypeSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private ArrayList<String> arrayListData = null; // Types of spinner type list to be displayed on the spinner
    private Context mContext = null;  // Context used to inflate the views

    /**
     * RiderSummaryServiceTypeSpinnerAdapter Constructor
     */

    public RiderSummaryServiceTypeSpinnerAdapter(Context context, ArrayList<String> arrayListData) {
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
        // The count and the items come straight from the held list, and the item id is simply the
        // position.
        return arrayListData.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        // HelperMethods to return the view in the drop down of the spinner

        try {
            if (convertView == null) {
                // Inflated with no parent, so the root layout params of the platform layout are
                // not resolved against the spinner.
                convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // The padding values are raw pixels, not scaled for screen density, while
            // setTextSize(16) is in scaled sp units.
            int paddingLeftPX = 20;
            int paddingTopPX = 16;
            int paddingRightPX = 10;
            int paddingBottomPX = 16;
            textView.setPadding(paddingLeftPX, paddingTopPX, paddingRightPX, paddingBottomPX);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(arrayListData.get(i));
            // The typeface is loaded from assets on each call; if the file is missing, the
            // exception is logged and the text keeps the styling applied so far.
            textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue/HelveticaNeue-Medium.ttf"), Typeface.NORMAL);
            int color = RiderUtils.getColor(mContext, R.color.text_color);
            // A result of 0 from RiderUtils.getColor leaves the layout's default text colour in
            // place.
            if (color != 0) {
                textView.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return convertView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            if (convertView == null) {
                convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // The closed view uses wider side padding than the dropdown rows: 25 and 16 against 20
            // and 10.
            int paddingLeftPX = 25;
            int paddingTopPX = 16;
            int paddingRightPX = 16;
            int paddingBottomPX = 16;
            textView.setPadding(paddingLeftPX, paddingTopPX, paddingRightPX, paddingBottomPX);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(arrayListData.get(i));
            textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue/HelveticaNeue-Medium.ttf"), Typeface.NORMAL);
            // Only the closed view carries the dropdown arrow, placed in the right-hand compound
            // drawable slot.
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_dropdown_menu,0);
            int color = RiderUtils.getColor(mContext, R.color.text_color_blue);
            if (color != 0) {
                textView.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // The view is returned even if styling failed part-way; it is null only when inflating a
        // new view failed.
        return convertView;
    }
}
