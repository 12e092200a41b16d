/*
 * Records a start or end odometer reading, with a camera photo, as a km_reading transaction. The
 * reading type comes from the fragment arguments. The photo flows through a permission check, a
 * capture intent that writes to a fresh image URI, decoding in onActivityResult, and a Glide
 * resize that overwrites the same file and shows the preview. On submit the code checks for a
 * photo or a skip setting, validates end readings against the stored start reading, then
 * createKMTransaction stores the transaction, posts events and closes the screen. The fields type,
 * photo and photoFilePath carry state between these steps.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.KMReadingAddedEvent;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.models.KMReadingDataObject;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.CameraUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen for one odometer reading; it expects a "kilometers_select_reading_type" argument and an
 * attaching RiderActivity, which the casts throughout rely on.
 */
@Instrumented
public class InputKilometersFragment extends RiderFragment {

    /**
     * Request code passed to startActivityForResult in loadCamera and matched in onActivityResult
     * to recognise the capture result.
     */
    private static final int CAMERA_REQUEST = 1823;
    private static final String TAG = "InputKilometersFragment";
    private static final int SUCCESS_CODE = 200;
    @BindView(R.id.tv_input_kilometers_text)
    TextView tvInputKilometersText;
    @BindView(R.id.ed_input_kilometers_box)
    AppCompatEditText edInputKilometersBox;
    @BindView(R.id.btn_input_kilometers)
    Button btnInputKilometers;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_input_km_child_layout)
    LinearLayout inputKMChild;
    @BindView(R.id.input_km_parent_layout)
    RelativeLayout inputKMParent;
    @BindView(R.id.fragment_input_kilometers_header)
    LinearLayout fragmentInputKilometersHeader;
    @BindView(R.id.img_kilometers_photo)
    ImageView imgKilometersPhoto;
    @BindView(R.id.img_kilometers_photos)
    ImageView imgKilometersPhotos;
    /**
     * Shared scratch buffer for debug log lines; each use appends, logs, then resets it with
     * setLength(0) so messages do not accumulate.
     */
    StringBuffer logStringBuffer = new StringBuffer();
    @BindView(R.id.placeholder_kilometers_photo)
    View placeholderKilometersPhoto;
    /**
     * Request code for the storage and camera permission request, matched in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Set in onAttach only when the context is a RiderActivity; used for preferences, the package
     * manager and Glide.
     */
    private RiderActivity activity;
    private Unbinder unbinder;
    /**
     * Label passed in the arguments; processKMInput compares it with the start-reading string to
     * choose between start and end.
     */
    private String kilometerReadingType;
    /**
     * Set to "start" or "end" by processKMInput just before createKMTransaction, which reads it
     * along with pushAddKMEvent, so it must be set first.
     */
    private String type = "";
    /**
     * Current photo bitmap; a non-null value is what lets onAddKMClick accept the reading without
     * the skip setting.
     */
    private Bitmap photo = null;
    private ContentValues contentValues;
    private Uri imageUri;
    /**
     * File URI generated for each capture; its path is decoded in onActivityResult once the camera
     * returns.
     */
    private Uri uriSavedImage = null;
    @BindView(R.id.til_reading_input)
    TextInputLayout tilReadingInput;
    /**
     * Set only after a successful decode; a non-empty value marks the reading as having an image
     * and is the file Glide rewrites.
     */
    private String photoFilePath = "";
    private String s3URL = "";
    /**
     * Recomputed on every submit from preferences and then developer settings; when true a reading
     * may be saved without a photo.
     */
    private boolean isSkipKMImageOnError = false;
    private boolean isCameraAvailable = true;

    /**
     * Tapping the empty photo area runs the permission check, which opens the camera when both
     * permissions are held, then logs an analytics event whether or not that succeeded.
     */
    @OnClick(R.id.placeholder_kilometers_photo)
    public void onPlaceholderClick() {
        try {
            checkForCameraPermission();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        if (getActivity() != null) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("km_reading_photo", "KM reading photo");
            ((RiderActivity) getActivity()).eventLog("km_photo_event", eventBundle);
        }
    }

    /**
     * Same flow as the placeholder tap, with a separate analytics event for taking the photo
     * again.
     */
    @OnClick(R.id.img_kilometers_photos)
    public void onPhotoClick() {
        try {
            checkForCameraPermission();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        if (getActivity() != null) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("km_reading_photo_again", "KM reading photo again");
            ((RiderActivity) getActivity()).eventLog("km_reading_photo_again_event", eventBundle);
        }
    }

    /**
     * Keeps the submit button enabled only while the box has text: each change re-checks
     * emptiness, and an emptied box also gets the grey disabled colour.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkFieldsForEmptyValues();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged has already disabled the button for empty text, so this
            // adds only the grey background; the ripple background comes back in
            // checkFieldsForEmptyValues.
            if (edInputKilometersBox.getText().toString().equals("")) {
                btnInputKilometers.setEnabled(false);
                btnInputKilometers.setBackgroundColor(getResources().getColor(R.color.Fossil));
            }
        }
    };

    /**
     * Submit handler: settles whether a missing photo is allowed, then either processes the
     * reading or shows a snackbar asking for the photo.
     */
    @OnClick(R.id.btn_input_kilometers)
    public void onAddKMClick() {
        try {
            //Get boolean variable from sharedPref to check for any error
            //If any Key not found, last false is default value
            SharedPreferences sharedPreferences = RiderUtils.getSharedPrefs(activity);
            isSkipKMImageOnError = sharedPreferences.getBoolean("is_skip_km_reading_image_on_error", false);

            //Get value from developer settings
            DBHelper dbHelper = RiderApplication.getDbHelper();
            // Developer settings stored in the database override the shared preference when the
            // entry at index 15 is active.
            ArrayList<DeveloperSettingsDB> developerSettingsDBArrayList = dbHelper.getDeveloperSettings(null);

            if (developerSettingsDBArrayList.size() > 0) {
                // Only an entry with status 1 is applied; its value "1" turns skipping on and any
                // other value turns it off, whatever the preference said.
                if (developerSettingsDBArrayList.get(15).getStatus() == 1) {
                    String isSkip = developerSettingsDBArrayList.get(15).getValue();
                    if (isSkip.equalsIgnoreCase("1")) {
                        isSkipKMImageOnError = true;
                    } else {
                        isSkipKMImageOnError = false;
                    }
                }
            }

            logStringBuffer.append("is skip KM image on error ").append(isSkipKMImageOnError);
            Log.d("hello", logStringBuffer.toString());
            logStringBuffer.setLength(0);

            logStringBuffer.append("is camera available ").append(isCameraAvailable);
            Log.d("hello", logStringBuffer.toString());
            logStringBuffer.setLength(0);
            // Equivalent to a photo being present or skipping being allowed; for example with no
            // photo and the skip flag false, only the snackbar appears.
            if (photo != null || (isSkipKMImageOnError && photo == null )) {
                processKMInput();
            } else {
                RiderUtils.showSnackbar(inputKMParent, getString(R.string.km_reading_photo_missing), Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Logged after the try block, so the event fires even when no reading was stored.
        if (getActivity() != null) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("km_reading_done", "kilometer reading done");
            ((RiderActivity) getActivity()).eventLog("km_reading_done_event", eventBundle);
        }
    }

    /**
     * Chooses start or end from the argument label. End readings need the last start reading from
     * preferences and must not be below it; otherwise the field shows an error and nothing is
     * stored.
     */
    private void processKMInput() throws Exception {
        String kmInput = edInputKilometersBox.getText().toString();
        Log.d("hello", kilometerReadingType);
        if (kilometerReadingType.equalsIgnoreCase(getString(R.string.km_dialog_text_start_reading))) {
            type = "start";
            createKMTransaction(kmInput);
        } else {
            KMReadingDataObject readingDataObject = new KMReadingDataObject();

            // The last start reading is kept in preferences as JSON; an empty string means none is
            // stored and leads to the start-not-found snackbar.
            String kmReading = RiderUtils.getSharedPrefs(activity).getString("LAST_KM_READING_START", "");
            if (!kmReading.equals(""))
                readingDataObject.setStart_reading(RiderUtils.convertKmMetadataToKmReadingObject(new JSONObject(kmReading)));
            if (readingDataObject.getStart_reading() != null) {
                // The comparison is strict, so with a start of 1500 an input of 1490 is rejected
                // while 1500 is accepted as an end reading.
                if (Double.parseDouble(kmInput) < readingDataObject.getStart_reading().getValue()) {
                    tilReadingInput.setError(getResources().getString(R.string.end_reading_not_greater));
                    tilReadingInput.setErrorTextAppearance(R.style.Error);
                    return;
                } else {
                    type = "end";
                    createKMTransaction(kmInput);
                }
            } else {
                RiderUtils.showSnackbar(inputKMParent, getString(R.string.start_reading_not_found), Snackbar.LENGTH_LONG);
            }
        }
    }

    /**
     * Builds the reading parameters, stores them as a transaction, logs analytics, publishes
     * events and leaves the screen, in that order.
     */
    private void createKMTransaction(String kmInput) {
        try {
            String workerId = RiderUtils.getSharedPrefs(getContext()).getString("USER_LOGIN_RIDER_ID",
                    "");
            // Create Write event object and publish.
            AddKMParams addKMParams = new AddKMParams();
            addKMParams.setWorker_id(workerId);
            addKMParams.setType(type);
            addKMParams.setReading(kmInput);
            addKMParams.setTimestamp(RiderUtils.getCurrentTimestamp());

            // Only a captured photo sets the local path and marks the image as taken; readings
            // saved under the skip setting leave both untouched.
            if (photoFilePath != null && !photoFilePath.equals("")) {
                addKMParams.setLocalPhotoPath(photoFilePath);
                addKMParams.setImage_not_taken(false);
            }

            // Runs before the events are posted, so the transaction is already in the database
            // when subscribers to DBDataSync react; it also writes the transaction id into
            // addKMParams.
            addSingleTransaction(addKMParams);
            Log.d("hello", addKMParams.toString());
            pushAddKMEvent(addKMParams.isImage_not_taken());
            String createdAt = addKMParams.getTimestamp();
            CachedLocation location = GPSTrackerService.getCurrentCachedLocation(getContext());

            FileWriteEvent fileWriteEvent;

            // The file event label follows the type field, "kmstart" or "kmend", and carries the
            // typed reading, the cached GPS location and the same timestamp as the transaction.
            if (type.equalsIgnoreCase("start"))
                fileWriteEvent = new FileWriteEvent("kmstart", (BulkArray) null, edInputKilometersBox.getText().toString(), location, createdAt, null);
            else
                fileWriteEvent = new FileWriteEvent("kmend", (BulkArray) null, edInputKilometersBox.getText().toString(), location, createdAt, null);

            // Sticky posts stay on the bus for subscribers that register later;
            // KMReadingAddedEvent is posted normally and reaches only current subscribers.
            EventBus.getDefault().postSticky(fileWriteEvent);

            EventBus.getDefault().post(new KMReadingAddedEvent());

            DBDataSync dData = new DBDataSync();
            EventBus.getDefault().postSticky(dData);

            Snackbar.make(inputKMParent, "Reading recorded", Snackbar.LENGTH_SHORT);

            // Closes this fragment through onBackPressed, which removes it while it is visible.
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public InputKilometersFragment() {
    }

    public static InputKilometersFragment newInstance() {
        return new InputKilometersFragment();
    }

    /**
     * Keeps a typed reference to the host only when it is a RiderActivity; otherwise activity
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                activity = (RiderActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * A failed inflate is logged and null is returned, leaving the fragment without a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_input_kilometers, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return rootView;
    }

    /**
     * Binds views, reads the reading type from the arguments, shows it as the prompt and wires the
     * text watcher; missing arguments throw here and are only logged.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            unbinder = ButterKnife.bind(this, view);

            kilometerReadingType = getArguments().getString("kilometers_select_reading_type");
            tvInputKilometersText.setText(kilometerReadingType);
            edInputKilometersBox.addTextChangedListener(textWatcher);
            // Touching the form hides the keyboard; returning false leaves the touch unconsumed so
            // child views still receive it.
            inputKMChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RiderUtils.hideSoftKeyboard(activity, inputKMParent);
                    return false;
                }
            });

            this.initializeToolbar();

            // The button starts disabled until the watcher sees a non-empty reading.
            btnInputKilometers.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sets the toolbar title and makes its back area close the fragment the same way the system
     * back does.
     */
    private void initializeToolbar() {
        try {
            TextView toolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout toolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            toolbarLabel.setText(R.string.input_kilometers_title);
            toolbarBack.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Called on every text change; non-empty text enables the button and restores the ripple
     * background.
     */
    private void checkFieldsForEmptyValues() {
        try {
            if (edInputKilometersBox.getText().toString().equals("")) {
                btnInputKilometers.setEnabled(false);
            } else {
                btnInputKilometers.setEnabled(true);
                btnInputKilometers.setBackground(getResources().getDrawable(R.drawable.ripple));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Clears any "end reading not greater" error as soon as the rider edits the value.
     */
    @OnTextChanged(R.id.ed_input_kilometers_box)
    public void onTextChanged() {
        tilReadingInput.setError(null);
        tilReadingInput.setErrorEnabled(false);
    }

    /**
     * Logs a km_reading analytics event with the image flag, the type field and, when a rider row
     * exists, its name and id.
     */
    private void pushAddKMEvent(boolean imageNotTaken) throws Exception {
        try {
            Rider rider = RiderApplication.getDbHelper().getRider(null);
            Bundle eventBundle = new Bundle();
            eventBundle.putBoolean("image_not_taken", imageNotTaken);

            if (type.equalsIgnoreCase("start")) {
                eventBundle.putString("Type", "start");
            } else if (type.equalsIgnoreCase("end")) {
                eventBundle.putString("Type", "end");
            }

            if (rider != null && rider.getName() != null)
                eventBundle.putString("rider_name", rider.getName());

            if (rider != null)
                eventBundle.putString("rider_id", rider.getId());

            if (getActivity() != null) {
                ((RiderActivity) getActivity()).eventLog("km_reading", eventBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Storage is checked before camera; if either is missing both are requested together, and the
     * result arrives in onRequestPermissionsResult. With both held, the photo views are wired and
     * the camera opens at once.
     */
    private void checkForCameraPermission() {
        try {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            int permissionForStorage = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            int permissionForCamera = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
            logStringBuffer.append("Has storage permission is: ").append(permissionForStorage);
            Log.d("hello", logStringBuffer.toString());
            logStringBuffer.setLength(0);
            logStringBuffer.append("Has camera permission is: ").append(permissionForCamera);
            Log.d("hello", logStringBuffer.toString());
            logStringBuffer.setLength(0);

            if (permissionForStorage != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                if (permissionForCamera != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
                } else {
                    setOnClickListener();
                    loadCamera();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                try {
                    // Both entries must be granted, matching the order in the request array:
                    // storage first, then camera.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hello", "Got the permission");
                        setOnClickListener();
                        loadCamera();
                    } else {
                        Log.d("hello", "permission denied");
                        // After a denial the rider is told, and the request is shown again only on
                        // the next tap of the photo area.
                        RiderUtils.showSnackbar(inputKMParent, "Camera and storage permissions are needed to take the photo", Snackbar.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // An exception while handling the result starts the permission check again.
                    checkForCameraPermission();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Because a view holds a single click listener, these replace the listener bound for
     * onPhotoClick, so later taps on the photo go straight to loadCamera without a permission
     * check or analytics event.
     */
    private void setOnClickListener() {
        try {
            imgKilometersPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCamera();
                }
            });

            imgKilometersPhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCamera();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Drops a live bitmap so a retake can start, then opens the camera only when photo is null;
     * the capture is written to a new file, and the result comes back in onActivityResult.
     */
    private void loadCamera() {
        try {
            if (photo != null && !photo.isRecycled()) {
                photo = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        try {
            if (photo == null) {
                if (CameraUtils.isCameraAvailable()) {
                    // A new URI per capture means each photo gets its own file; the sharing form
                    // of it goes to the camera app, while the file path form is kept for decoding.
                    uriSavedImage = ImageUtility.generateNewImageUri();
                    Uri photoURI = ImageUtility.getFileSharingUri(uriSavedImage, getContext());
                    Log.d(TAG, "loading camera with image path: " + uriSavedImage);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera writes the full image to that URI instead
                    // of returning it in the result intent, which is why the result data is not
                    // read.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Each app that can handle the capture intent is given read and write access
                    // to the URI, so whichever camera the rider picks can write the file.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                } else {
                    RiderUtils.showSimpleAlert(activity, getString(R.string.camera_failure_title), getString(R.string.camera_failure_msg));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "exception in camera module");
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "hello: " + data);
        // Only a successful capture is handled; a cancelled camera leaves the previous photo and
        // path unchanged.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                try {
                    // The old bitmap is recycled before the new file is decoded, limiting memory
                    // held during decoding.
                    if (photo != null && !photo.isRecycled()) {
                        photo.recycle();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                if (uriSavedImage != null) {
                    // Throwable is caught around this because decoding a full camera image can
                    // raise OutOfMemoryError as well as exceptions.
                    photo = BitmapFactoryInstrumentation.decodeFile(uriSavedImage.getPath());
                    if (photo != null) {
                        photoFilePath = uriSavedImage.getPath();
                        // Arguments are height, width, quality: fit within 600 by 600 at quality
                        // 100.
                        scaleCompressAndStoreImage(600, 600, 100);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Log.d(TAG, "exception in image loading");
            }
        } else {
            Log.d(TAG, "Value of image result" + String.valueOf(resultCode));
        }
    }

    /**
     * Scales the photo to fit the requested bounds, compresses it and stores it back at photoFilePath
     * to reduce the image size.
     *
     * @param requestHeight maximum height
     * @param requestWidth  maximum width
     * @param quality       compression quality
     */
    private void scaleCompressAndStoreImage(int requestHeight, int requestWidth, final int quality) {

        int imageWidth = photo.getWidth();
        int imageHeight = photo.getHeight();
        int newWidth = requestWidth;
        int newHeight = requestHeight;

        // An image larger than the bounds is fitted by its longer side: 1200 by 800 has ratio 1.5
        // against 1.0, giving 600 by 400, and 800 by 1600 gives 300 by 600.
        float aspectRatio = (float) imageWidth / imageHeight;
        float requestAspectRatio = (float) requestWidth / requestHeight;
        if (imageHeight > requestHeight || imageWidth > requestWidth) {
            /* if image height or width is more than request height or width, fit the image into the requested
              bounds while keeping its aspect ratio. */
            if (aspectRatio < requestAspectRatio) {
                newHeight = requestHeight;
                newWidth = (int) ((requestHeight / (float) imageHeight) * (float) imageWidth);
            } else if (aspectRatio > requestAspectRatio) {
                newWidth = requestWidth;
                newHeight = (int) ((requestWidth / (float) imageWidth) * (float) imageHeight);
            }
        } else {
            // image already fits, keep its own size
            newWidth = imageWidth;
            newHeight = imageHeight;
        }

        // The resize is asynchronous; photo already holds the decoded bitmap, so a submit before
        // this callback still counts as having a photo.
        Glide.with(activity)
                .load(Uri.fromFile(new File(photoFilePath)))
                .asBitmap()
                .override(newWidth, newHeight)
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The resized bitmap replaces photo and overwrites the captured file, so
                        // the stored path points at the smaller image.
                        photo = resource;
                        RiderUtils.saveBitmapToFile(photo, photoFilePath, quality);

                        // This may be null if the view has been destroyed.
                        if (imgKilometersPhotos != null) {
                            imgKilometersPhotos.setImageBitmap(photo);
                            placeholderKilometersPhoto.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * While visible, hides the keyboard, removes this fragment and returns its tag; otherwise the
     * parent decides. An exception returns an empty string.
     */
    @Override
    public String onBackPressed() {
        try {
            if (isVisible()) {
                RiderUtils.hideSoftKeyboard(activity, inputKMParent);
                removeSelf((RiderActivity) getActivity(), this);
                return getString(R.string.fragment_input_kilometers_tag);
            } else {
                return super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    /**
     * Unbinding clears the bound views, which the Glide callback checks for null, and the bitmap
     * is recycled to free its memory.
     */
    @Override
    public void onDestroyView() {
        try {
            if (unbinder!=null){
                unbinder.unbind();
            }
            if (photo != null && !photo.isRecycled()) {
                photo.recycle();
                photo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        super.onDestroyView();
    }

    /**
     * Serialises the reading into a km_reading transaction and inserts it. The reference number is
     * the reading followed by the timestamp, so "12345" and "987" give "12345987". The timestamp
     * must parse as a long, and the generated transaction id is copied back into addKMParams
     * before serialising.
     */
    public void addSingleTransaction(AddKMParams addKMParams) {
        try {
            //Transaction params
            String transactionType = "km_reading";

            //Access DB
            DBHelper dbHelper = RiderApplication.getDbHelper();

            Gson gson = new Gson();
            Transaction transaction = new Transaction();
            String worker_id = RiderUtils.getSharedPrefs(getActivity()).getString("USER_LOGIN_RIDER_ID", "");
            String accessToken = RiderUtils.getSharedPrefs(getActivity()).getString("ACCESS_TOKEN", "");
            long timeStampLong = Long.parseLong(addKMParams.getTimestamp());

            transaction.setReferenceNumber(addKMParams.getReading() + addKMParams.getTimestamp());
            transaction.setTransactionType(transactionType);
            transaction.setCreatedAt(addKMParams.getTimestamp());
            transaction.setWorkerId(worker_id);
            transaction.setAccessToken(accessToken);

            transaction.setTransactionId(RiderUtils.generateTransactionHex(getActivity(), timeStampLong));
            addKMParams.setTransaction_id(transaction.getTransactionId());

            // gson is a non-null Gson, so the check is true and the GsonInstrumentation calls do
            // the work; the JSON string is parsed back into a JsonObject for the metadata.
            String jsonObject = !(gson instanceof Gson)
                    ? gson.toJson(addKMParams, AddKMParams.class)
                    : GsonInstrumentation.toJson(gson, addKMParams, AddKMParams.class);
            JsonObject jsonObject1 = !(gson instanceof Gson)
                    ? gson.fromJson(jsonObject, JsonObject.class)
                    : GsonInstrumentation.fromJson(gson, jsonObject, JsonObject.class);
            transaction.setMetaData(jsonObject1);
            // If no rider row exists, the org id lookup throws, the catch logs it, and no
            // transaction is inserted.
            Rider rider = dbHelper.getRider(null);
            transaction.setOrgId(rider.getOrg_id());

            dbHelper.insertTransaction(transaction);

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reports this screen's name to the host activity once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null){
            RiderActivity mainActivity = (RiderActivity) getActivity();
            mainActivity.setCurrentScreen(getActivity(), "Input kilometers", "InputKilometersFragment");
        }
    }
}
