/*
 * Lists earlier app versions in a RecyclerView and, when a row is tapped, asks for confirmation
 * before opening that version's link through an ACTION_VIEW intent. onBindViewHolder fills each
 * row from an AppVersionData entry and attaches a click listener; the listener resolves the row's
 * current position, showConfirmationPopup builds the dialog, and its positive button calls goToURL
 * with that position. The public appVersionsList is read directly for binding, counting and link
 * lookup, so changes to it need a matching notify call.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.AppVersionData;

import java.util.ArrayList;

public class AppVersionsAdapter extends RecyclerView.Adapter<AppVersionsAdapter.AppVersionsViewHolder> {

    private Context context;
    public ArrayList<AppVersionData> appVersionsList;

    /**
     * The list is stored by reference, not copied.
     */
    public AppVersionsAdapter(Context context,ArrayList<AppVersionData> appVersionsList) {
        this.appVersionsList = appVersionsList;
        this.context=context;
    }

    @Override
    public AppVersionsAdapter.AppVersionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Inflation errors are printed and reported to Crashlytics instead of propagating from
        // here.
        try {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_version_element,
                            parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return new AppVersionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppVersionsViewHolder holder, int position) {
        String versionName=appVersionsList.get(position).getOld_version_name();
        String versionNumber=appVersionsList.get(position).getOld_version_number();
        String versionDate=appVersionsList.get(position).getOld_version_release_date();

        // Null or empty fields leave the row's current text in place rather than clearing it.
        if(versionName!=null && !versionName.equals("")){
            holder.versionName.setText(versionName);
        }

        if(versionNumber!=null && !versionNumber.equals("")){
            // Shows the localised label, a space, then the number; if the label were "Version" and
            // the number "3.3.5", the row would read "Version 3.3.5".
            holder.versionNumber.setText(context.getString(R.string.versions_adapter_version_label)+" "+versionNumber);
        }

        if(versionDate!=null && !versionDate.equals("")){
            holder.versionDate.setText(versionDate);
        }

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at tap time via getAdapterPosition, not captured at bind time,
                // so it follows later inserts or removals.
                showConfirmationPopup(holder.getAdapterPosition());
            }
        });
    }

    /**
     * pos is final so the positive-button callback opens the row that was tapped; the negative
     * button only dismisses, and build or show failures are reported instead of crashing.
     */
    private void showConfirmationPopup(final int pos){
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.versions_adapter_change_alert_title));
            builder.setMessage(context.getString(R.string.versions_adapter_change_alert_text));
            builder.setPositiveButton(context.getString(R.string.alert_button_pos), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToURL(pos);
                }
            });
            builder.setNegativeButton(context.getString(R.string.alert_button_neg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void goToURL(int pos) {
        String url=appVersionsList.get(pos).getOld_version_link();
        if(!(url.startsWith("http://") || url.startsWith("https://"))){
            url = "http://" + url;
        }
        if(!url.equals("")){
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        }
    }


    @Override
    public int getItemCount() {
        return appVersionsList.size();
    }

    /**
     * Holds the row's three text views and the clickable parent layout; lookup failures are
     * reported and leave the fields null.
     */
    class AppVersionsViewHolder extends RecyclerView.ViewHolder{
        private TextView versionName;
        private TextView versionNumber;
        private TextView versionDate;
        private RelativeLayout parentLayout;

        AppVersionsViewHolder(View v) {
            super(v);
            try {
                versionName = v.findViewById(R.id.tv_version_name);
                versionNumber = v.findViewById(R.id.tv_version_number);
                versionDate = v.findViewById(R.id.tv_version_date);
                parentLayout=v.findViewById(R.id.rl_app_version_parent);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
