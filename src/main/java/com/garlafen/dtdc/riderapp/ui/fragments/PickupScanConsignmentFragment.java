/*
 * Collects consignment reference numbers for the first task in the application's bulk pickup
 * array, by camera scan, by typing or by generating a run of consecutive numbers after an existing
 * one. Scan results from BarcodeCallback or resultFound, and taps on the add button, are checked
 * for duplicates, then (for HYPERLOCAL tasks) against the task's original list, then against the
 * regex list from preferences, before being inserted at the top of pickupConsignmentList. That
 * list is the task's own list and is also the adapter's data, so an insert updates the task, the
 * RecyclerView and the count label together. For reverse tasks (unless a preference hides that
 * feature) and HYPERLOCAL tasks, each added number is also removed from the task's pending list.
 * The keyboard listener, isButtonClicked and scanning coordinate when BarcodeFallbackHelper's
 * camera runs. Done adds any typed number, posts AddPickupConsginmentEvent on EventBus and leaves
 * the screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.common.base.CharMatcher;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PickupScanConsignmentItemAdapter;
import com.garlafen.dtdc.riderapp.events.AddPickupConsginmentEvent;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.EditWeightDialog;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.KeyboardUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.widget.HintAdapter;
import com.garlafen.dtdc.riderapp.utils.widget.HintSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class PickupScanConsignmentFragment extends RiderFragment {

  @BindView(R.id.fl_zxing_camera_view)
  FrameLayout zxingCameraView;
  @BindView(R.id.fl_firebase_camera_view)
  FrameLayout firebaseCameraView;
  /**
   * Not bound by ButterKnife; onViewCreated assigns it with findViewById and hands it to both
   * FirebaseUtils and the fallback helper.
   */
  CameraView barcodeView;
  @BindView(R.id.zxing_camera_view)
  DecoratedBarcodeView zxingScanner;

  /**
   * Reassigned every time the generator popup opens; that popup's count watcher writes the preview
   * of the last generated number into its error line.
   */
  public TextInputLayout tilTotalConsignment;

  @BindView(R.id.pickup_scan_consignment_done)
  Button btDoneScanningConsignment;
  @BindView(R.id.et_pickup_scan_consignment_reference_number)
  EditText etReferenceNumber;
  @BindView(R.id.bt_pickup_add_consignment)
  Button btAddConsignment;
  @BindView(R.id.rv_added_pickup_consignment)
  RecyclerView recyclerView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tv_total_consignment)
  TextView tvConsignmentCount;
  @BindView(R.id.ll_barcode_placeholder)
  LinearLayout barcodePlaceholderLayout;
  @BindView(R.id.ll_pickup_scan_consignment_parent_view)
  LinearLayout parentLayout;

  private Unbinder unbinder;
  private BarcodeFallbackHelper barcodeFallbackHelper;
  /**
   * Set after a tap on the scan icon or the placeholder, so the keyboard-hidden callback knows to
   * start the scanner; cleared when the keyboard shows or the callback consumes it.
   */
  private boolean isButtonClicked = false;
  /**
   * Matched in onRequestPermissionsResult to recognise the camera request made by
   * checkForCameraPermission.
   */
  private final int REQUEST_CODE_ASK_PERMISSIONS = 101;
  /**
   * Same list object the task holds and the adapter renders; new entries go in at index 0, which
   * is why adapter notifications and scrolling use position 0.
   */
  private List<PickupConsignment> pickupConsignmentList;
  /**
   * Assigned only for reverse or HYPERLOCAL tasks; addConsignmentToList uses the same condition
   * before removing matched entries from it.
   */
  private List<PickupConsignment> pendingConsignmentList;
  private PickupScanConsignmentItemAdapter pickupScanConsignmentItemAdapter;
  private PickupTask taskListData;
  /**
   * Remembers that the camera should be running, so onResume restarts and onPause stops the
   * scanner across lifecycle changes.
   */
  private boolean scanning = false;
  /**
   * When non-null, addConsignmentToList takes its reference number instead of the text field and
   * inserts this object itself rather than a new one.
   */
  private PickupConsignment pickupConsignmentDetail;
  Dialog custom_dialog;
  private RiderApplication application;
  private RiderActivity activity;
  /**
   * The number picked in the generator popup; consignmentNumberGenerator also reads it to get the
   * digit width.
   */
  private String selectedCn;
  /**
   * How many numbers to generate, parsed from the popup's count field.
   */
  int requiredNumber;
  /**
   * A reference number is valid when it matches any one of these patterns.
   */
  private List<String> regexListForReferenceNumber;

  KeyboardUtils.KeyboardVisibilityListener keyboardVisibilityListener =
      new KeyboardUtils.KeyboardVisibilityListener() {
        @Override
        public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
          // Showing the keyboard stops the camera so typing and scanning don't run together.
          if (keyboardVisible) {
            isButtonClicked = false;
            if (barcodeFallbackHelper.isScanning()) {
              barcodeFallbackHelper.stopScanner();
            }
          } else {
            if (isButtonClicked) {
              isButtonClicked = false;
              // The tap has already asked for the camera; without it the scanner stays off.
              if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                scanning = true;
                barcodeFallbackHelper.startScanner(barcodeCallback);
              }
            }
          }
        }
      };

  public static PickupScanConsignmentFragment newInstance() {
    return new PickupScanConsignmentFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Keeps this instance, and with it the lists and the scanning flag, across configuration
      // changes; onAttach then refreshes the activity reference.
      setRetainInstance(true);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // activity stays unset for any other host, and most methods below dereference it.
    if (context instanceof RiderActivity) {
      activity = (RiderActivity) context;
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_scan_pickup_consignment, container, false);
    try {
      // A binding failure is only logged; the view is still returned with the bound fields left
      // null.
      unbinder = ButterKnife.bind(this, view);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }

    return view;
  }

  @Override
  public void onViewCreated(
      View view,
      @Nullable Bundle savedInstanceState) {
    try {
      super.onViewCreated(view, savedInstanceState);
      // Fetched once and then reused while the retained instance lives.
      if (application == null) {
        application = (RiderApplication) activity.getApplication();
      }
      // Only the first task is handled; an empty task list throws here and the catch at the end
      // skips the rest of this setup.
      taskListData = application.getBulkPickupArray().getPickupTasks().get(0);
      // Reverse tasks (when the hide_rvp_generic_feature preference is off) and HYPERLOCAL tasks
      // also track a pending list; addConsignmentToList repeats this exact test.
      if ((!RiderUtils.getSharedPrefs(activity)
                  .getBoolean("hide_rvp_generic_feature", false)
              && taskListData.isIs_reverse())
          || (taskListData.getPickup_type() != null
              && taskListData.getPickup_type().equalsIgnoreCase("HYPERLOCAL"))) {
        pendingConsignmentList = taskListData.getPendingConsignmentList();
        pickupConsignmentList = taskListData.getConsignments();
      } else {
        // A missing list is created and stored back on the task so that additions made here reach
        // the task.
        pickupConsignmentList = taskListData.getConsignments();
        if (pickupConsignmentList == null) {
          pickupConsignmentList = new ArrayList<>();
          taskListData.setConsignments(pickupConsignmentList);
        }
      }

      Log.d("hello", "consignment is: " + taskListData.getId());

      // Setting a soft keyboard visibility listener to notify whether its visible or not.
      KeyboardUtils.setKeyboardVisibilityListener(parentLayout, keyboardVisibilityListener);

      // These run after the lists are set because the adapter and the toolbar count both read
      // pickupConsignmentList.
      initializeRegex();
      initializeViews();
      initializeToolbar();
      // This is to initialize the firebase custom scanner
      barcodeView = view.findViewById(R.id.firebase_camera_view);
      FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, null);
      barcodeFallbackHelper =
          new BarcodeFallbackHelper(
              1,
              zxingCameraView,
              firebaseCameraView);
      // This is to initialize the zxing library scanner
      zxingScanner.setStatusText("");
      barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);
      // In continuous mode resultFound calls continueScanning and barcodeCallback leaves the
      // scanner running after each result.
      barcodeFallbackHelper.setContinuous(true);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initializeRegex() {
    regexListForReferenceNumber = new ArrayList<>();
    // The preference holds a JSON array of patterns and defaults to an empty string.
    String regexPrefPref = RiderUtils.getSharedPrefs(activity).getString("REGEX_LIST", "");
    try {
      // An empty preference accepts any text through ".*"; if the JSON fails to parse, the list
      // stays empty and isEnteredNumberValid then rejects every number.
      if (regexPrefPref != null && regexPrefPref.equals("")) {
        regexListForReferenceNumber.add(
            ".*"); // If regex from preferences is empty add default regex
      } else
        regexListForReferenceNumber =
            RiderUtils.convertObjectToRegexList(new JSONArray(regexPrefPref));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initializeViews() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    // The adapter gets the same list reference plus flags for reverse and HYPERLOCAL tasks, so
    // inserts made here only need a notify call.
    pickupScanConsignmentItemAdapter =
        new PickupScanConsignmentItemAdapter(
            activity,
            this,
            pickupConsignmentList,
            taskListData.isIs_reverse(),
            taskListData.getPickup_type() != null
                && taskListData.getPickup_type().equalsIgnoreCase("HYPERLOCAL"));
    recyclerView.setAdapter(pickupScanConsignmentItemAdapter);
    // The watcher switches the buttons to the typing state on every text change, including the
    // ones made by setText below.
    etReferenceNumber.addTextChangedListener(etReferenceNumberTextWatcher);
  }

  public void showDialog() {
    // The dialog targets this fragment, so its result is delivered back here through the
    // target-fragment link.
    EditWeightDialog dialog = EditWeightDialog.Companion.newInstance();
    dialog.setTargetFragment(this, 0);
    dialog.show(getFragmentManager(), "DETAILS");
  }

  /**
   * Without the camera permission this only requests it and the scanner starts in
   * onRequestPermissionsResult; with it, the helper toggles the camera and scanning copies the
   * helper's new state.
   */
  private void checkForCameraPermission() {
    try {
      String[] permissions = new String[] {Manifest.permission.CAMERA};
      if ((ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
        requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
      } else {
        barcodeFallbackHelper.toggleViews(barcodeCallback);
        scanning = barcodeFallbackHelper.isScanning();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Case-insensitive search of the task's original list; only HYPERLOCAL tasks use it to accept a
   * number.
   */
  private boolean isScannedConsignmentInOriginalList(String scannedCn) {
    for (PickupConsignment consignment : taskListData.getOriginalConsignmentList()) {
      if (consignment.getReference_number().equalsIgnoreCase(scannedCn)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_ASK_PERMISSIONS:
        try {
          // An empty grantResults array, as from a cancelled request, is handled like a denial.
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("hello", "Got the permission");

            scanning = true;
            barcodeFallbackHelper.startScanner(barcodeCallback);
          } else {
            // permission denied, leave the scanner off
            Log.d("hello", "permission denied");
            // A denial is reported once; the user can ask again through the scan icon or the
            // placeholder. A failure while starting the scanner still asks again.
            Toast.makeText(getContext(), "Camera permission denied", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
          Crashlytics.logException(e);
          checkForCameraPermission();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts the camera only if it was running when the fragment paused.
    if (scanning) {
      barcodeFallbackHelper.startScanner(barcodeCallback);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (scanning) {
      barcodeFallbackHelper.stopScanner();
    }
  }

  @Override
  public void resultFound(String result) {
    if (result != null) {
      Log.d("hello", "scanned " + result);
      if (!barcodeFallbackHelper.isContinuous()) {
        barcodeFallbackHelper.stopScanner();
      } else {
        barcodeFallbackHelper.continueScanning();
      }
      result = getAwbFrom1DBarcode(result);

      if (!isConsignmentDuplicate(result)) {

        if (taskListData.getPickup_type() != null
            && taskListData.getPickup_type().equalsIgnoreCase("HYPERLOCAL")) {
          // A HYPERLOCAL number must belong to the task's original list; when it does, the weight
          // dialog opens and the number is added.
          if (isScannedConsignmentInOriginalList(result)) {
            showDialog();
            // The number goes through the text field because addConsignmentToList reads its value
            // from there.
            etReferenceNumber.setText(result);
            checkConsignmentCountAndAddConsignment(false); // Add consignment to list
          } else {
            Toast.makeText(
                    getContext(), R.string.cn_not_mapped_error, Toast.LENGTH_SHORT)
                .show();
          }
        } else {
          etReferenceNumber.setText(result);
          checkConsignmentCountAndAddConsignment(false); // Add consignment to list
        }
      } else {
        Toast.makeText(
                getContext(), R.string.item_already_added, Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  /**
   * The BarcodeResult overload returns the decoded text; the String overload below returns its
   * input unchanged.
   */
  private String getAwbFrom1DBarcode(BarcodeResult result) {
    return result.getText();
  }

  private String getAwbFrom1DBarcode(String result) {
    return result;
  }

  private void initializeToolbar() {
    try {
      TextView toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_label);
      LinearLayout backButton = toolbar.findViewById(R.id.iv_toolbar_back);
      ImageView iconConsignmentCopy = toolbar.findViewById(R.id.img_toolbar_consignment_copy);
      iconConsignmentCopy.setVisibility(View.VISIBLE);
      // Shows the list's current size as soon as the toolbar is set up.
      setConsignmentCountText();
      toolbarTitle.setText(R.string.fragment_scan_pickup_consignment_title);
      backButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onDestroyView() {
    try {
      if (unbinder != null) {
        unbinder.unbind();
      }

      // Lets the activity rebuild its options menu once this screen's view is gone.
      activity.invalidateOptionsMenu();
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }

    super.onDestroyView();
  }

  @Override
  public String onBackPressed() {
    // The camera is stopped first; when visible, the fragment removes itself and returns its tag,
    // otherwise the parent class decides.
    barcodeFallbackHelper.stopScanner();
    if (isVisible()) {
      removeSelf((RiderActivity) getActivity(), this);
      return getString(R.string.fragment_scan_pickup_consignment_tag);
    }
    return super.onBackPressed();
  }

  public void hideSoftKeyboard() {
    // Nothing is done when no view has focus; a false return from hideSoftInputFromWindow means
    // this call hid nothing, and the flag is cleared.
    if (activity.getCurrentFocus() != null) {
      InputMethodManager inputMethodManager =
          (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (!inputMethodManager.hideSoftInputFromWindow(
          activity.getCurrentFocus().getWindowToken(), 0)) {
        isButtonClicked = false;
      }
    }
  }

  @OnClick({
    R.id.bt_pickup_add_consignment,
    R.id.ll_barcode_placeholder,
    R.id.img_toolbar_consignment_copy,
    R.id.iv_pickup_scan_consignment_reference_number,
    R.id.pickup_scan_consignment_done
  })
  public void onClick(View view) {
    try {
      switch (view.getId()) {
        // The field is cleared first so the placeholder and done button return; isButtonClicked is
        // set last so the keyboard-hidden callback starts the camera when the keyboard closes.
        case R.id.iv_pickup_scan_consignment_reference_number:
          clearView();
          checkForCameraPermission();
          hideSoftKeyboard();
          isButtonClicked = true;
          if (getActivity() != null) {
            Bundle params = new Bundle();
            params.putString(
                "scan_ebooking_number", "scan pickup consignment ebooking number");
            ((RiderActivity) getActivity()).eventLog("scan_ebooking_number", params);
          }
          break;

        case R.id.ll_barcode_placeholder:
          checkForCameraPermission();
          hideSoftKeyboard();
          isButtonClicked = true;
          break;

        // Opens the generator popup with no preselected spinner position.
        case R.id.img_toolbar_consignment_copy:
          showConsignmentGeneratorPopup("");
          break;

        case R.id.bt_pickup_add_consignment:
          // The duplicate check runs on the raw field text; the regex check happens later inside
          // addConsignmentToList, and the event is posted whether or not that insert succeeds.
          if (!isConsignmentDuplicate(etReferenceNumber.getText().toString())) {
            if (taskListData.getPickup_type() != null
                && taskListData
                    .getPickup_type()
                    .equalsIgnoreCase("HYPERLOCAL")) {
              if (isScannedConsignmentInOriginalList(etReferenceNumber.getText().toString())) {
                showDialog();
                RiderUtils.hideSoftKeyboard(activity, etReferenceNumber);
                checkConsignmentCountAndAddConsignment(false); // Add consignment to list
                publishAddingConsignmentEvent();
              } else {
                Toast.makeText(
                        getContext(), R.string.cn_not_mapped_error, Toast.LENGTH_SHORT)
                    .show();
              }
            } else {
              RiderUtils.hideSoftKeyboard(activity, etReferenceNumber);
              checkConsignmentCountAndAddConsignment(false); // Add consignment to list
              publishAddingConsignmentEvent();
            }
          } else {
            Toast.makeText(
                    getContext(), R.string.item_already_added, Toast.LENGTH_SHORT)
                .show();
          }
          break;

        case R.id.pickup_scan_consignment_done:
          // With checkForError true, an empty field adds nothing and shows no error, so Done works
          // without a pending number; a typed number is still validated and added.
          addConsignmentToList(true);
          publishAddingConsignmentEvent();
          onBackPressed();
          if (getActivity() != null) {
            Bundle params = new Bundle();
            params.putString(
                "done_pickup_consignment", "done scanning of pickup consignment");
            ((RiderActivity) getActivity()).eventLog("done_pickup_consignment", params);
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  private void publishAddingConsignmentEvent() {
    Log.d("hello", "publishing event");
    EventBus.getDefault().post(new AddPickupConsginmentEvent());
  }

  private void clearView() {
    // setText fires the text watcher first, which makes the add button visible, so the check below
    // finds it visible and restores the placeholder and done button.
    etReferenceNumber.setText("");
    if (btAddConsignment.getVisibility() == View.VISIBLE) {
      barcodePlaceholderLayout.setVisibility(View.VISIBLE);
      btAddConsignment.setVisibility(View.GONE);
      btDoneScanningConsignment.setEnabled(true);
      // View.setBackground exists only from API 16, hence the version check.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        btDoneScanningConsignment.setBackground(getResources().getDrawable(R.drawable.ripple));
      }
    }
  }

  // TODO add try catch block
  public void showConsignmentGeneratorPopup(String prevSelectedCount) {
    // Builds a dialog with a spinner of the numbers already added and a field for how many numbers
    // to generate after the chosen one.
    custom_dialog = new Dialog(getActivity());
    custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    custom_dialog.setCancelable(true);
    custom_dialog.setCanceledOnTouchOutside(true);
    custom_dialog.setContentView(R.layout.auto_generate_cn_popup);

    selectedCn = "";
    Spinner cnSpinner = custom_dialog.findViewById(R.id.cn_generate_spinner);
    tilTotalConsignment = custom_dialog.findViewById(R.id.til_total_cn);

    final EditText etTotalConsignment = custom_dialog.findViewById(R.id.et_total_cn);

    final TextView tvPopupCancel = custom_dialog.findViewById(R.id.tv_popup_cancel);
    final TextView tvPopupOk = custom_dialog.findViewById(R.id.tv_popup_ok);

    // Snapshot of the reference numbers in list order, newest first; spinner positions index into
    // it.
    final List<String> consignmentList = new ArrayList<>();
    for (PickupConsignment consignment : pickupConsignmentList) {
      consignmentList.add(consignment.getReference_number());
    }

    final HintAdapter<String> adapter =
        new HintAdapter<>(
            activity, getString(R.string.select_consignment_hint), consignmentList);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    final HintSpinner<String> hintSpinner =
        new HintSpinner<>(
            cnSpinner,
            adapter,
            new HintSpinner.Callback<String>() {
              @Override
              public void onItemSelected(int position, String itemAtPosition) {
                selectedCn = consignmentList.get(position);
              }
            });
    hintSpinner.init();

    // The argument is parsed as a spinner position; the caller in this file passes "" so no
    // selection is applied.
    if (prevSelectedCount != null && !prevSelectedCount.equals("")) {
      cnSpinner.setSelection(Integer.parseInt(prevSelectedCount));
    }

    tvPopupCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            RiderUtils.hideSoftKeyboard(activity, tvPopupCancel);
            custom_dialog.dismiss();
          }
        });

    tvPopupOk.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            RiderUtils.hideSoftKeyboard(activity, tvPopupOk);
            // An empty count field closes the dialog without generating anything; if no number was
            // chosen, selectedCn is empty and autoGenerateConsignment returns null, so nothing is
            // added.
            if (!etTotalConsignment.getText().toString().equals("")) {
              requiredNumber = Integer.parseInt(etTotalConsignment.getText().toString());
              addGeneratedConsignmentToList(autoGenerateConsignment(selectedCn));
            }
            custom_dialog.dismiss();
          }
        });

    custom_dialog.show();
    custom_dialog.getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));

    etTotalConsignment.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilTotalConsignment.setError(null);
            tilTotalConsignment.setErrorEnabled(false);
          }

          @Override
          public void afterTextChanged(Editable s) {
            // While the count is typed and a number is chosen, the error line previews the last
            // number that would be generated, styled as a hint.
            if (!etTotalConsignment.getText().toString().equals("") && !selectedCn.equals("")) {
              requiredNumber = Integer.parseInt(etTotalConsignment.getText().toString());
              String lastGeneratedCn = getLastGeneratedConsignment(autoGenerateConsignment(selectedCn));
              tilTotalConsignment.setErrorEnabled(true);
              tilTotalConsignment.setError(
                  getString(R.string.last_generated_consignment) + " " + lastGeneratedCn);
              tilTotalConsignment.setErrorTextAppearance(R.style.Hint);
            }
          }
        });
  }

  /**
   * Returns null when the number fails the regex check or any step throws. The split cuts at each
   * letter-to-digit boundary, so "AB123" gives prefix "AB" and start 123; a number with no digits
   * yields a single element and temp[1] throws.
   */
  private List<String> autoGenerateConsignment(String cn) {
    try {
      List<String> generatedCnList = null;
      if (isEnteredNumberValid(cn)) {
        String[] temp = cn.split("(?<=\\D)(?=\\d)");
        generatedCnList =
            consignmentNumberGenerator(Integer.parseInt(temp[1]), requiredNumber, temp[0]);
      }
      return generatedCnList;
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      return null;
    }
  }

  /**
   * Produces count numbers after start, each with the prefix. The digit part is padded to the
   * width of selectedCn's digits. For example, selectedCn "A0099", start 99 and count 2 give
   * "A0100" and "A0101".
   */
  private List<String> consignmentNumberGenerator(int start, int count, String alphabet) {
    int i = 0;
    List<String> consignmentList = new ArrayList<>();
    while (i < count) {
      start++;
      try {
        // If the digit width taken from selectedCn exceeds the padded string's length, substring
        // throws and the catch ends generation with the numbers built so far.
        String numString = "0000000000" + start;
        consignmentList.add(
            alphabet.concat(
                numString.substring(numString.length() - selectedCn.length() + alphabet.length())));
        i++;
      } catch (Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
        break;
      }
    }
    return consignmentList;
  }

  /**
   * Each generated number that is not already present is inserted at index 0, so the last one ends
   * up on top; these entries skip the regex check, the count limit and the pending-list removal.
   */
  private void addGeneratedConsignmentToList(List<String> generatedCnList) {
    try {
      if (generatedCnList != null && generatedCnList.size() != 0) {
        for (String val : generatedCnList) {
          if (!isConsignmentDuplicate(val)) {
            PickupConsignment pickupConsignmentDetail = new PickupConsignment();
            pickupConsignmentDetail.setReference_number(
                CharMatcher.javaIsoControl().removeFrom(val));
            pickupConsignmentDetail.setScan_time((new Date()).toString());
            pickupConsignmentList.add(0, pickupConsignmentDetail);
            pickupScanConsignmentItemAdapter.notifyItemInserted(0);
          }
        }
        recyclerView.smoothScrollToPosition(0);
        setConsignmentCountText();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Returns the final element of the generated list, or "" when the list is null or empty.
   */
  private String getLastGeneratedConsignment(List<String> generatedCnList){
    String lastGeneratedCn = "";
    // Null check for strings returned from consignmentNumberGenerate method
    if(generatedCnList != null) {
      try {
        if (generatedCnList.size() != 0)
          lastGeneratedCn = generatedCnList.get(generatedCnList.size() - 1);
      } catch (Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
      }
    }
    return lastGeneratedCn;
  }

  /**
   * The number comes from pickupConsignmentDetail when it is set, otherwise from the field with
   * ASCII group-separator characters (0x1D) removed. An empty number shows an error only when
   * checkForError is false; a valid new number is inserted at index 0 and the screen is reset; a
   * duplicate is ignored silently; an invalid number gets a field error.
   */
  private void addConsignmentToList(boolean checkForError) {
    try {
      String etCn;
      if (pickupConsignmentDetail != null) {
        etCn = pickupConsignmentDetail.getReference_number();
      } else {
        etCn = etReferenceNumber.getText().toString().replaceAll("[\\x1D]", "");
      }
      Log.d("Misc", "addConsignmentToList: " + etCn);
      if (etCn.equals("")) {
        if (!checkForError) {
          etReferenceNumber.setError(getString(R.string.entered_number_not_valid));
        }
        clearView(); // Set the UI according to count of consignments. Adding/ completing step
      } else if (isEnteredNumberValid(etCn)) {
        if (!isConsignmentDuplicate(etCn)) {
          PickupConsignment consignmentDetail;
          if (pickupConsignmentDetail != null) {
            consignmentDetail = pickupConsignmentDetail;
          } else {
            consignmentDetail = new PickupConsignment();
          }
          etCn = CharMatcher.javaIsoControl().removeFrom(etCn);
          consignmentDetail.setReference_number(etCn);
          consignmentDetail.setScan_time((new Date()).toString());
          pickupConsignmentList.add(0, consignmentDetail);
          if ((!RiderUtils.getSharedPrefs(activity)
                      .getBoolean("hide_rvp_generic_feature", false)
                  && taskListData.isIs_reverse())
              || (taskListData.getPickup_type() != null
                  && taskListData
                      .getPickup_type()
                      .equalsIgnoreCase("HYPERLOCAL"))) {
            // The break is needed because removing from the list inside the for-each loop would
            // make its next step throw ConcurrentModificationException.
            for (PickupConsignment consignment : pendingConsignmentList) {
              if (etCn.equalsIgnoreCase(consignment.getReference_number())) {
                pendingConsignmentList.remove(consignment);
                break;
              }
            }
          }
          pickupScanConsignmentItemAdapter.notifyItemInserted(0);
          recyclerView.smoothScrollToPosition(0);
          setConsignmentCountText(); // When a consignment is added to the list.
          clearView();
        }
      } else {
        etReferenceNumber.setError(getString(R.string.entered_number_not_valid));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Guards against a null list, for example when onViewCreated failed before the list was
   * assigned.
   */
  public void setConsignmentCountText() {
    if (pickupConsignmentList != null) {
      tvConsignmentCount.setText(String.valueOf(pickupConsignmentList.size()));
    }
  }

  /**
   * Trims, upper-cases and strips control characters before matching, so " ab12 " is tested as
   * "AB12"; String.matches requires the whole string to match the pattern.
   */
  private boolean isEnteredNumberValid(String referencenumber) {
    referencenumber = referencenumber.trim();
    referencenumber = referencenumber.toUpperCase();
    referencenumber = CharMatcher.javaIsoControl().removeFrom(referencenumber);

    if (regexListForReferenceNumber != null) {
      for (String regex : regexListForReferenceNumber) {
        if (referencenumber.matches(regex))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Control characters are stripped from the candidate but it is not trimmed; every entry is
   * compared ignoring case.
   */
  private boolean isConsignmentDuplicate(String reference_number) {
    reference_number = CharMatcher.javaIsoControl().removeFrom(reference_number);
    boolean isDuplicate = false;
    for (int i = 0; i < pickupConsignmentList.size(); i++) {
      if (pickupConsignmentList
          .get(i)
          .getReference_number()
          .equalsIgnoreCase(reference_number)) {
        isDuplicate = true;
      }
    }
    return isDuplicate;
  }

  // Show popup message when max number of consignments added
  private void checkConsignmentCountAndAddConsignment(boolean checkForError) {
    int maxConsignmentAddLimit =
        RiderUtils.getSharedPrefs(activity).getInt("max_cn_add_limit", 500);
    if (pickupConsignmentList != null && pickupConsignmentList.size() == maxConsignmentAddLimit) {
      showPopUpForConsignmentLimit(maxConsignmentAddLimit);
    }
    addConsignmentToList(checkForError);
  }

  private void showPopUpForConsignmentLimit(int maxConsignmentLimit) {
    // Pressing OK clears the field, hides the add button and enables the done button so the rider
    // can finish.
    DialogInterface.OnClickListener positiveClickListener =
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            etReferenceNumber.clearFocus();
            etReferenceNumber.setText("");
            btDoneScanningConsignment.setBackgroundColor(
                getResources().getColor(R.color.secondaryColor));
            btAddConsignment.setVisibility(View.GONE);
            btDoneScanningConsignment.setEnabled(true);
            dialog.dismiss();
          }
        };

    RiderUtils.showSimplePopup(
        activity,
        activity.getString(R.string.alert_popup_title),
        "Max " + maxConsignmentLimit + " " + activity.getString(R.string.max_consignment_limit_msg),
        activity.getString(R.string.alert_button_pos_ok),
        null,
        false,
        positiveClickListener,
        null,
        true);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() != null) {
      ((RiderActivity) getActivity())
          .setCurrentScreen(
              getActivity(),
              "Add Pickup Consignment",
              "PickupScanConsignmentFragment");
    }
  }

  /**
   * Receives results from the zxing scanner; it stops the scanner unless the helper is continuous,
   * then applies the same duplicate and HYPERLOCAL checks as resultFound.
   */
  BarcodeCallback barcodeCallback =
      new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
          if (result.getText() != null) {
            Log.d("hello", "scanned " + result.getText());
            if (!barcodeFallbackHelper.isContinuous()) {
              barcodeFallbackHelper.stopScanner();
            }
            String scannedCn = getAwbFrom1DBarcode(result);

            if (!isConsignmentDuplicate(
                scannedCn)) { // Checks if the consignment is already added to the list
              if (taskListData.getPickup_type() != null
                  && taskListData
                      .getPickup_type()
                      .equalsIgnoreCase("HYPERLOCAL")) {
                if (isScannedConsignmentInOriginalList(scannedCn)) {
                  showDialog();
                  etReferenceNumber.setText(scannedCn);
                  checkConsignmentCountAndAddConsignment(false); // Add consignment to the list
                } else {
                  Toast.makeText(
                          getContext(), R.string.cn_not_mapped_error, Toast.LENGTH_SHORT)
                      .show();
                }
              } else {
                etReferenceNumber.setText(scannedCn);
                checkConsignmentCountAndAddConsignment(false);
              }
            } else {
              Toast.makeText(
                      getContext(), R.string.item_already_added, Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {}
      };

  private TextWatcher etReferenceNumberTextWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        // This method is to handle UX if the camera is opened and
        // if EditText needs any extra changes
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Only a change where count minus start is 1 or negative stops the camera. Typing one
          // character at position 0 gives 1 - 0 = 1, and one character at position 5 gives -4, so
          // both stop it; a scanner writing "ABC123" into an empty field gives 6 - 0 = 6, so
          // scanning continues.
          if (barcodeFallbackHelper.isScanning()) {
            if (((count - start) < 2) && (count - start != 0)) {
              barcodeFallbackHelper.stopScanner();
              barcodePlaceholderLayout.setVisibility(View.GONE);
            }
          }
          // Any text change, including a clear, shows the add button and disables and greys out
          // the done button until clearView or the limit popup resets them.
          btAddConsignment.setVisibility(View.VISIBLE);
          btDoneScanningConsignment.setEnabled(false);
          btDoneScanningConsignment.setBackgroundColor(
              getResources().getColor(R.color.pickup_gray));
        }

        @Override
        public void afterTextChanged(Editable s) {}
      };
}
