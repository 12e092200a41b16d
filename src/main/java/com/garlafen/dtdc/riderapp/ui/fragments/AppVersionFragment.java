/*
 * Shows the running app's version name and loads earlier versions from the server into
 * AppVersionsAdapter. onViewCreated shows a loader and starts a tagged request. The result arrives
 * over EventBus as a RetrofitSuccessEvent or RetrofitErrorEvent, and both handlers ignore events
 * without this screen's tag. Either handler removes the loader; success parses the "data" array,
 * while an error shows the empty view. EventBus registration lasts from onAttach to onDestroy.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.BuildConfig;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.AppVersionsAdapter;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.AppVersionData;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Shows the installed version and lists the earlier versions the server offers
 * (/api/RiderApp/previousAppVersions); a row opens that version's link.
 */
public class AppVersionFragment extends RiderFragment {

    /**
     * These views are not assigned in this class's own code; onViewCreated relies on
     * ButterKnife.bind having set them, and a null one makes its try block stop and only log.
     */
    TextView tvCurrentVersionNumber;
    LinearLayout llCurrentVersionInfo;
    RecyclerView rvAppVersions;
    RelativeLayout rlAppVersionsFullLayout;
    LinearLayout ivToolbarBack;
    TextView tvToolbarLabel;
    RelativeLayout emptyView;
    TextView tvNoDataAvailable;
    Toolbar toolbar;

    private Unbinder unbinder;
    private RiderActivity activity;

    public static AppVersionFragment newInstance() {
        return new AppVersionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
        // Registered before the view exists and kept until onDestroy, so a response can arrive
        // after the view is gone; both handlers check rvAppVersions for null for this reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_version, container, false);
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
            tvToolbarLabel.setText(R.string.app_versions_title);
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The version name comes from BuildConfig and is placed into a format string resource.
            tvCurrentVersionNumber.setText(getString(R.string.app_versions_current, BuildConfig.VERSION_NAME));
            rvAppVersions.setLayoutManager(new LinearLayoutManager(activity));
            // The loader stays up until one of the two handlers removes it, so a request that
            // produces neither event leaves it showing.
            RiderUtils.showLoader(activity);
            Call<JsonObject> call = RiderApplication.riderService.getPreviousAppVersions(HeaderGenerator.createHeaderMap(activity), new HashMap<String, String>());
            // GET_APP_VERSIONS_TAG is how the shared success and error events are matched back to
            // this request.
            RetrofitNetworkCalls.makeRetrofitCall(activity, call, Const.GET_APP_VERSIONS_TAG, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void showVersions(ArrayList<AppVersionData> versions) {
        // A new adapter is created on each call. The empty view is shown only for an empty list.
        rvAppVersions.setAdapter(new AppVersionsAdapter(activity, versions));
        emptyView.setVisibility(versions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Success events for other requests are ignored and leave the loader untouched.
        if (!Const.GET_APP_VERSIONS_TAG.equals(event.getTag())) {
            return;
        }
        // The loader is removed before parsing, so a parse failure does not leave it on screen.
        RiderUtils.removeLoader(activity);
        try {
            JsonObject body = (JsonObject) event.getResponse().body();
            // A null body, or a response without a "data" array, ends in the catch below, which
            // only logs; the empty view is then not shown by this handler.
            ArrayList<AppVersionData> versions = new Gson().fromJson(body.get("data"), new TypeToken<ArrayList<AppVersionData>>() {
            }.getType());
            // The view may have been destroyed while the request was running; in that case the
            // parsed list is discarded.
            if (rvAppVersions != null) {
                showVersions(versions);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (!Const.GET_APP_VERSIONS_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (rvAppVersions != null) {
            // A failed request is shown the same way as an empty list: no rows and the empty view.
            showVersions(new ArrayList<AppVersionData>());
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
        // Paired with the register call in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String onBackPressed() {
        // When visible, removes itself and turns the activity's fragment container off; when
        // hidden, it returns an empty string.
        if (isVisible()) {
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.fragment_app_version_tag);
        }
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "App Versions", "AppVersionFragment");
        }
    }
}
