/*
 * Lets a rider start a self-added booking task by choosing a customer, then hands it to the
 * consignment screen. Depending on a shared-preference flag, the screen shows either an online
 * autocomplete search or an offline picker filled from the local database. The picker's selection,
 * or the search text matched through the adapter, fills the customer and branch fields of
 * bookingTask. createBookingTask then gives it a fresh id, wraps it as the sole entry of a
 * BulkPickupArray stored on the application object, and loads the add-consignment screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.BookingAutoCompleteArrayAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.models.BookingCustomer;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.PickerWithSearchDialog;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddBookingTaskFragment extends RiderFragment {
    /**
     * Task under construction. The offline picker replaces it on each selection, and
     * createBookingTask creates one only if it is still null, so a picked customer survives until
     * the create button is pressed.
     */
    public BookingTask bookingTask;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.actv_search_customer)
    AutoCompleteTextView actvSearchCustomer;
    @BindView(R.id.bt_create_booking_task)
    Button btCreateBooking;
    @BindView(R.id.pb_add_booking_task)
    ProgressBar progressBar;
    @BindView(R.id.iv_search_customer)
    ImageView ivSearchCustomer;
    @BindView(R.id.tv_customer_search_label)
    TextView tvCustomerSearchLabel;
    @BindView(R.id.iv_select_customer)
    ImageView ivSelectCustomer;
    @BindView(R.id.tv_select_customer)
    TextView tvSelectCustomer;
    @BindView(R.id.ll_select_customer)
    LinearLayout llSelectCustomer;
    @BindView(R.id.ll_search_customer)
    LinearLayout llSearchCustomer;
    private RiderActivity activity;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Filled only in offline mode. showdialog indexes it by the picker position, so its order must
     * match the name list built from it.
     */
    private List<BookingCustomer> listOfBookingCustomerObject;
    private RiderApplication application;
    /**
     * Created only in online mode, and also used by getSelectedBookingCustomer to turn the typed
     * text into a customer.
     */
    private BookingAutoCompleteArrayAdapter bookingAutoCompleteArrayAdapter;
    private DBHelper dbHelper;
    private Unbinder unbinder;

    public AddBookingTaskFragment() {
    }

    public static AddBookingTaskFragment newInstance() {
        return new AddBookingTaskFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The fragment is retained across configuration changes. This is why onAttach replaces
            // the stored activity with each newly attached one.
            setRetainInstance(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (context instanceof RiderActivity) {
                // The most recently attached activity is kept. After the fragment is re-attached, the
                // field points to the new activity.
                if (activity != context) {
                    this.activity = (RiderActivity) context;
                }
                this.application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Orientation is locked before inflation. If either step throws, null is returned and
            // the fragment has no view, so onViewCreated is not reached.
            switchToPortrait(activity);
            return inflater.inflate(R.layout.fragment_add_booking_task, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        return null;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        try {
            super.onViewCreated(view, savedInstanceState);
            // onAttach sets application only when the host is a RiderActivity, so it is fetched
            // again here if still null.
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();
            dbHelper = RiderApplication.getDbHelper();
            // Binding must precede the two init calls, which read toolbar, the layouts and
            // progressBar. dbHelper is set first because the offline branch needs it.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();
            initOfflineOnlineView();
        } catch (Exception e) {
            Log.e("", "");
        }
    }

    private void initOfflineOnlineView() {
        // The flag defaults to false, so with no stored preference the offline picker is shown.
        if (RiderUtils.getSharedPrefs(activity).getBoolean("direct_booking_customer_search_online", false)) {
            llSearchCustomer.setVisibility(View.VISIBLE);
            llSelectCustomer.setVisibility(View.GONE);
            bookingAutoCompleteArrayAdapter = new BookingAutoCompleteArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, new BookingAutoCompleteArrayAdapter.LoaderShowHideListener() {
                @Override
                public void show() {
                    // Visibility changes are posted to the UI thread so show and hide work from
                    // any thread. The null check covers a post that runs after unbind has cleared
                    // progressBar.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null)
                                progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void hide() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null)
                                progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
            actvSearchCustomer.setAdapter(bookingAutoCompleteArrayAdapter);
        } else {
            llSearchCustomer.setVisibility(View.GONE);
            llSelectCustomer.setVisibility(View.VISIBLE);
            listOfBookingCustomerObject = dbHelper.getAllOnlineBookingCustomers();
        }
    }

    void showdialog() {
        // Names are added in list order, so a picker position maps straight back to the same index
        // in listOfBookingCustomerObject; for example, picking the third name reads element 2.
        List<String> CustCodeList = new ArrayList<>();

        for (BookingCustomer cust : listOfBookingCustomerObject) {
            CustCodeList.add(cust.getName());
        }

        final PickerWithSearchDialog cnDialog = new PickerWithSearchDialog(activity, tvSelectCustomer, CustCodeList);
        cnDialog.show();

        // The listener is attached after show. Each pick builds a new BookingTask, discarding any
        // earlier selection.
        cnDialog.setListener(new PickerWithSearchDialog.OnPickerItemClickedListener() {
            @Override
            public void onClick(int position) {
                BookingCustomer mBookingCustomer = listOfBookingCustomerObject.get(position);
                bookingTask = new BookingTask();
                bookingTask.setCustomer_code(mBookingCustomer.getCode());
                bookingTask.setCustomer_id(mBookingCustomer.getId());
                bookingTask.setCustomer_name(mBookingCustomer.getName());
                bookingTask.setBranch_code(mBookingCustomer.getBranch_code());
                bookingTask.setBranch_id(mBookingCustomer.getBranch_id());
                bookingTask.setBranch_name(mBookingCustomer.getBranch_name());
            }
        });
    }


    /**
     * The toolbar's back item calls onBackPressed, so it clears the search and removes the
     * fragment just like that method's visible branch.
     */
    private void initializeToolbar() {
        try {
            View toolbarLayout = toolbar.findViewById(R.id.tv_toolbar_label);
            TextView toolbarLabel = (TextView) toolbarLayout;
            LinearLayout tvBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);

            toolbarLabel.setText(getResources().getString(R.string.fragment_list_booking_consignment_title));
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // unbinder stays null if binding failed in onViewCreated, so it is checked before
        // unbinding.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.iv_select_customer, R.id.bt_create_booking_task, R.id.ll_select_customer, R.id.iv_search_customer, R.id.ll_search_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_customer:
            case R.id.ll_select_customer:
                showdialog();
                Log.d("customerSearch", "clicked");
                Bundle bundle = new Bundle();
                bundle.putString("select_customer", "search a customer");
                break;
            case R.id.bt_create_booking_task:
                createBookingTask();
                break;
        }
    }

    private void createBookingTask() {
        // The loader is hidden before work starts. Any exception below is logged and the screen
        // stays, since loadNextScreen is reached only at the end of the try block.
        progressBar.setVisibility(View.GONE);
        try {
            RiderUtils.hideSoftKeyboard(activity, actvSearchCustomer);
            BulkPickupArray bulkPickupArray = new BulkPickupArray();
            BookingCustomer bookingCustomer = getSelectedBookingCustomer();

            if (bookingTask == null) {
                bookingTask = new BookingTask();
            }
            // A customer matched from the search text overrides whatever the picker stored. With
            // no match, the picker's values are kept, or the fields stay empty on a new task.
            if (bookingCustomer != null) {
                bookingTask.setCustomer_id(bookingCustomer.getId());
                bookingTask.setCustomer_code(bookingCustomer.getCode());
                bookingTask.setCustomer_name(bookingCustomer.getName());
                bookingTask.setBranch_id(bookingCustomer.getBranch_id());
                bookingTask.setBranch_code(bookingCustomer.getBranch_code());
                bookingTask.setBranch_name(bookingCustomer.getBranch_name());
            }

            // Each press assigns a new random id, even when bookingTask is reused from an earlier
            // press.
            String taskId = UUID.randomUUID().toString();
            bookingTask.setId(taskId);
            bookingTask.setSelfAdded(true);
            bookingTask.setStatus("incomplete");

            List<BookingTask> bookingTasks = new ArrayList<>();
            bookingTasks.add(bookingTask);

            // The bulk wrapper holds exactly this one task and gets its own random id, separate
            // from the task id.
            bulkPickupArray.setBookingTasksList(bookingTasks);
            bulkPickupArray.setStatus("success");
            bulkPickupArray.setBulk_id(UUID.randomUUID().toString());

            // The array is stored on the application before navigation, so it is in place when the
            // next screen is loaded.
            application.setBulkPickupArray(bulkPickupArray);
            loadNextScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    private void loadNextScreen() {
        ScreenLoader.loadNextScreen(activity, Screens.BOOKING_ADD_CONSIGNMENT_SCREEN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String onBackPressed() {
        // When visible, the search field is reset and the fragment removed before the container is
        // hidden, and the returned string is this screen's name. Otherwise the parent handles
        // back.
        if (isVisible()) {
            actvSearchCustomer.clearListSelection();
            actvSearchCustomer.setText("");
            RiderUtils.hideSoftKeyboard(activity, actvSearchCustomer);
            removeSelf((RiderActivity) getActivity(), this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.fragment_add_booking_task);
        } else
            return super.onBackPressed();
    }

    public BookingCustomer getSelectedBookingCustomer() {
        BookingCustomer bookingCustomer = null;
        // Empty text yields null without consulting the adapter; otherwise the text is matched
        // against the adapter by code.
        if (!actvSearchCustomer.getText().toString().equalsIgnoreCase("")) {
            bookingCustomer = bookingAutoCompleteArrayAdapter.getBookingCustomerForCode(actvSearchCustomer.getText().toString());
        }
        return bookingCustomer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the screen as Booking / AddBookingTaskFragment to the host activity, and is
        // skipped when no activity is attached.
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Booking", "AddBookingTaskFragment");
    }
}
