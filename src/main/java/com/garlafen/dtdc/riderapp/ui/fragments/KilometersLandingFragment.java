/*
 * Builds the shown odometer pair in showReadings, which merges, writes preferences and refreshes
 * the list. onViewCreated first calls it over an empty server object, then requests the server's
 * readings. The success handler stores the reply in serverReadings and calls showReadings again,
 * and KMReadingAddedEvent triggers the same rebuild. Registration on the default EventBus runs
 * from onAttach to onDestroy, longer than the view exists, so showReadings skips view updates when
 * the RecyclerView is null. The loader is removed on either result carrying GET_KM_READINGS_TAG.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.KilometersLandingListAdapter;
import com.garlafen.dtdc.riderapp.events.KMReadingAddedEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.KMReadingDataObject;
import com.garlafen.dtdc.riderapp.models.KMReadingObject;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Shows the rider's current start and end odometer readings (RiderApp/getKMReading, overlaid with
 * the readings still queued for upload) and keeps them in LAST_KM_READING_START/END, which the
 * reading popup and the input screen check.
 */
public class KilometersLandingFragment extends RiderFragment {

    Toolbar toolbar;
    RecyclerView rvAddKilometersLanding;
    LinearLayout llKilometerReadingsHeader;
    LinearLayout llKilometerReadingsEmpty;

    private Unbinder unbinder;
    private RiderActivity activity;
    private KilometersLandingListAdapter kilometersLandingListAdapter;
    /**
     * Starts empty, so the first showReadings, before the server answers, shows queued readings
     * alone.
     */
    private KMReadingDataObject serverReadings = new KMReadingDataObject();

    public static KilometersLandingFragment newInstance() {
        return new KilometersLandingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
        // Paired with the unregister in onDestroy, so events can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kilometers_landing, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            initializeToolbar();
            // The adapter starts empty, and showReadings gives it at most one pair.
            kilometersLandingListAdapter = new KilometersLandingListAdapter(activity, new ArrayList<KMReadingDataObject>());
            rvAddKilometersLanding.setLayoutManager(new LinearLayoutManager(activity));
            rvAddKilometersLanding.setAdapter(kilometersLandingListAdapter);
            // Called before the request, so queued readings appear even when the request fails.
            showReadings();
            RiderUtils.showLoader(activity);
            // The request is sent with an empty query map.
            Call<JsonObject> call = RiderApplication.riderService.getKMReading(HeaderGenerator.createHeaderMap(activity), new HashMap<String, String>());
            RetrofitNetworkCalls.makeRetrofitCall(activity, call, Const.GET_KM_READINGS_TAG, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        TextView toolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
        LinearLayout toolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
        toolbarLabel.setText(R.string.input_kilometers_title);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void onAddNewReadingClick() {
        // The popup opens first. The analytics bundle uses the event name as its own key.
        new SelectReadingPopup().show(activity.getSupportFragmentManager(), "select_reading_popup");
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.KILOMETER_READING_EVENT, "add km reading");
        activity.eventLog(AnalyticsConst.KILOMETER_READING_EVENT, bundle);
    }

    /**
     * The server's pair with the queued readings laid over it in the order they were taken; a start
     * reading opens a new pair.
     */
    private void showReadings() {
        // A fresh object each time, so the overlay never changes serverReadings itself.
        KMReadingDataObject readings = new KMReadingDataObject();
        readings.setStart_reading(serverReadings.getStart_reading());
        readings.setEnd_reading(serverReadings.getEnd_reading());
        // Transactions are applied in the order getAllTransactions returns them. For example,
        // server start 100 and end 140, then queued start 150 and end 180, gives 150 and 180. A
        // queued start of 150 alone gives 150 with no end.
        for (Transaction transaction : RiderApplication.getDbHelper().getAllTransactions("where transaction_type = '" + Const.TRANSACTION_KM_READING + "'")) {
            AddKMParams params = RiderUtils.convertKmMetadataToKmObject(transaction.getMetaData());
            KMReadingObject reading = new KMReadingObject();
            // Reading and timestamp are parsed from strings. A non-numeric value throws, and every
            // caller's catch block logs it.
            reading.setValue(Double.parseDouble(params.getReading()));
            reading.setTimestamp(Long.parseLong(params.getTimestamp()));
            // Any type other than exactly "start" counts as an end reading.
            if ("start".equals(params.getType())) {
                readings.setStart_reading(reading);
                readings.setEnd_reading(null);
            } else {
                readings.setEnd_reading(reading);
            }
        }
        Gson gson = new Gson();
        SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(activity);
        // Preferences mirror the merged pair: a missing side is removed rather than left with an
        // older value.
        if (readings.getStart_reading() != null) {
            editor.putString(Const.SHARED_PREF_LAST_KM_READING_START, gson.toJson(readings.getStart_reading()));
        } else {
            editor.remove(Const.SHARED_PREF_LAST_KM_READING_START);
        }
        if (readings.getEnd_reading() != null) {
            editor.putString(Const.SHARED_PREF_LAST_KM_READING_END, gson.toJson(readings.getEnd_reading()));
        } else {
            editor.remove(Const.SHARED_PREF_LAST_KM_READING_END);
        }
        // apply() writes the edits asynchronously.
        editor.apply();

        ArrayList<KMReadingDataObject> list = new ArrayList<>();
        // The pair is listed only if at least one side exists; otherwise the empty-state view
        // shows.
        if (readings.getStart_reading() != null || readings.getEnd_reading() != null) {
            list.add(readings);
        }
        // The preferences above are written even when the view updates are skipped.
        if (rvAddKilometersLanding != null) {
            kilometersLandingListAdapter.refreshAdapter(list);
            llKilometerReadingsEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            llKilometerReadingsHeader.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe
    public void onKMReadingAdded(KMReadingAddedEvent event) {
        try {
            showReadings();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        if (!Const.GET_KM_READINGS_TAG.equals(event.getTag())) {
            return;
        }
        // The loader is removed before parsing, so a body that fails to parse still clears it.
        RiderUtils.removeLoader(activity);
        try {
            // Takes the response body's "data" object as the server pair. A failure while reading
            // or merging is only logged.
            JsonObject data = ((JsonObject) event.getResponse().body()).getAsJsonObject("data");
            serverReadings = new Gson().fromJson(data, KMReadingDataObject.class);
            showReadings();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        // On error, the loader goes and the readings already shown stay.
        if (Const.GET_KM_READINGS_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(activity);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the register in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String onBackPressed() {
        if (isVisible()) {
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.fragment_kilometers_landing_tag);
        }
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Kilometers Landing", "KilometersLandingFragment");
        }
    }
}
