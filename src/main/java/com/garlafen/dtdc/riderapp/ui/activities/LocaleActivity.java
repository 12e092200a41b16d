/*
 * Shows a language picker whose three rows come from the `locales` list, held in a RecyclerView.
 * Tapping a row that differs from the saved "current_locale" preference switches the app language
 * through LocaleHelper and records a user property and an analytics event. It then stores the
 * choice in `Const.CURRENT_LOCALE` and shared preferences, and relabels the toolbar from the
 * context LocaleHelper returned. Every exit (system back, toolbar back, confirm button) opens
 * MainLandingActivity and finishes this screen. View fields are bound by ButterKnife in onCreate
 * and released in onDestroy.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.adapters.LocalePickerAdapter;
import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;
import com.garlafen.dtdc.riderapp.listeners.RecyclerTouchListener;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.locale.LocaleHelper;

import java.util.ArrayList;

public class LocaleActivity extends RiderActivity {

    @BindView(R.id.iv_toolbar_search_by_scan)
    ImageView ivToolbarSearchByScan;
    @BindView(R.id.iv_toolbar_refresh)
    ImageView ivToolbarRefresh;
    @BindView(R.id.tv_toolbar_scan_count)
    TextView tvToolbarScanCount;
    @BindView(R.id.iv_toolbar_search)
    SearchView ivToolbarSearch;
    @BindView(R.id.iv_toolbar_back)
    LinearLayout ivToolbarBack;
    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarLabel;
    @BindView(R.id.ll_all_icons)
    LinearLayout llAllIcons;
    @BindView(R.id.rl_toolbar_holder)
    RelativeLayout rlToolbarHolder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_locale)
    RecyclerView rvLocale;
    private Unbinder unbinder;
    /**
     * Display names in row order; the same list object is handed to the adapter, so a click
     * position indexes both the shown row and this list.
     */
    private ArrayList<String> locales = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale);
        // Binding has to follow setContentView because the views are looked up in that layout; the
        // Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);

        setupToolbar();
        // The list is filled before the touch listener is added, so `locales.get(position)` in a
        // click always has entries to read.
        setupLocaleList();
        setupClickListener();
    }

    private void setupToolbar() {
        tvToolbarLabel.setText(getString(R.string.locale_picker_screen_title));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the superclass receives
        // it, so the activity is created with whatever LocaleHelper supplies for the saved
        // language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void setupClickListener() {
        rvLocale.addOnItemTouchListener(new RecyclerTouchListener(this,
                rvLocale, new RecyclerClickListener() {

            @Override
            public void onClick(View view, int position) {
                // The comparison ignores case; tapping the language already saved returns early,
                // with no loader, no property and no event.
                String currentLocale = RiderUtils.getSharedPrefs(LocaleActivity.this).getString("current_locale", "");
                String localeClicked = locales.get(position);
                if (currentLocale != null &&
                        currentLocale.equalsIgnoreCase(localeClicked))
                    return;

                RiderUtils.showLoader(LocaleActivity.this);
                Context context;
                // The switch matches the exact display strings added in addLocales, so renaming an
                // entry there without changing its case here sends it to default. For example, row
                // 1 gives "हिन्दी", which sets "hi" as both the locale and the user property.
                switch (localeClicked) {
                    case "English": {
                        Log.e("hello", "changing locale to english");
                        context = LocaleHelper.setLocale(LocaleActivity.this, "en");
                        setUserProperty("current_langauge", "en");
                        Bundle bundle = new Bundle();
                        bundle.putString("english", "changing locale to english");
                        eventLog("change_locale_event", bundle);
                        break;
                    }
                    case "हिन्दी": {
                        Log.e("hello", "changing locale to hindi");
                        context = LocaleHelper.setLocale(LocaleActivity.this, "hi");
                        setUserProperty("current_langauge", "hi");
                        Bundle bundle = new Bundle();
                        bundle.putString("hindi", "changing locale to hindi");
                        eventLog("change_locale_event", bundle);
                        break;
                    }
                    case "עברית": {
                        Log.e("hello", "changing locale to hebrew");
                        context = LocaleHelper.setLocale(LocaleActivity.this, "iw");
                        setUserProperty("current_langauge", "iw");
                        Bundle bundle = new Bundle();
                        bundle.putString("hebrew", "changing locale to hebrew");
                        eventLog("change_locale_event", bundle);
                        break;
                    }
                    default:
                        // An unmatched name changes no locale and keeps the activity as the
                        // context, yet it is still saved below as the current locale.
                        context = LocaleActivity.this;
                        break;
                }
                // Saving happens after the switch whatever the branch; apply() writes the
                // preference asynchronously, while the static field updates immediately.
                Const.CURRENT_LOCALE = localeClicked;
                RiderUtils.getSharedPrefEditor(LocaleActivity.this).putString("current_locale", localeClicked).apply();
                Log.d("currentLocale", "current_locale");
                RiderUtils.removeLoader(LocaleActivity.this);
                // Only the toolbar label is re-read here, from the context returned by setLocale,
                // not from the activity's own resources.
                updateViews(context);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void updateViews(Context context) {
        Resources resources = context.getResources();
        tvToolbarLabel.setText(resources.getString(R.string.locale_picker_screen_title));
    }

    /**
     * Clearing before adding lets this run again without duplicating the three entries.
     */
    private void setupLocaleList() {
        clearLocaleList();
        addLocales();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvLocale.setLayoutManager(layoutManager);
        LocalePickerAdapter adapter = new LocalePickerAdapter(this, locales);
        rvLocale.setAdapter(adapter);
    }

    private void addLocales() {
        locales.add("English");
        locales.add("हिन्दी");
        locales.add("עברית");
    }

    /**
     * Creates the list on first use and empties it on later calls, keeping the same object the
     * adapter may already hold.
     */
    private void clearLocaleList() {
        if (locales == null) {
            locales = new ArrayList<>();
        } else {
            locales.clear();
        }
    }

    /**
     * onBackPressed only starts the next activity and asks for finish, so the analytics event
     * after it is still logged.
     */
    @OnClick(R.id.iv_toolbar_back)
    public void onClick() {
        onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putString("toolbar_back", "toolbar_back");
        eventLog("toolbar_back_event", bundle);
    }

    /**
     * The choice was already applied and saved when the row was tapped, so confirming just leaves
     * the screen.
     */
    @OnClick(R.id.btn_locale_confirm)
    public void confirmLocale() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where binding never ran, so onDestroy does not call
        // unbind on a missing Unbinder.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainLandingActivity with a plain intent and finishes this screen,
        // instead of returning to whatever was below it.
        startActivity(new Intent(this, MainLandingActivity.class));
        finish();
    }
}
