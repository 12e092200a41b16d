/*
 * Shows each GenericIdName's name in its own single-line cell built from the gridlayout layout,
 * and getItemAtPosition() gives the caller the item at a given position.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.GenericIdName;

import java.util.List;

public class DeliveredToAdapter extends RecyclerView.Adapter<DeliveredToAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes appear after a notify call.
     */
    private List<GenericIdName> arrayListData;
    private Context mContext;

    public DeliveredToAdapter(Context context, List<GenericIdName> arrayList) {
        try {
            mContext = context;
            arrayListData = arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public DeliveredToAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Inflating with a null parent means the layout root's own layout_* attributes are not
            // applied against the RecyclerView; the view is created with this adapter's context.
            // If inflation fails, the exception is logged and null is returned.
            final View views = View.inflate(mContext, R.layout.gridlayout, null);
            return new DeliveredToAdapter.ViewHolder(views);
        }catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DeliveredToAdapter.ViewHolder holder, final int position) {
        try {
            holder.onBind(arrayListData, position);
        }catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        RelativeLayout relative;

        public ViewHolder(View convertView) {
            super(convertView);
            this.text = convertView.findViewById(R.id.ll_text);
            this.relative = convertView.findViewById(R.id.rl__grid_relative);
        }

        void onBind(List<GenericIdName> arrayListData, final int position) {
            try {
                // Long names are kept to one line rather than wrapping.
                text.setSingleLine();
                text.setText(arrayListData.get(position).getName());
            }catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Reads straight from the list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public GenericIdName getItemAtPosition(int position) {
            return arrayListData.get(position);
    }
}
