/*
 * onCreateView sets the hint from the trip type argument. A tap on the photo placeholder checks
 * the camera permission, then launches the camera app to write to a new image URI.
 * onActivityResult decodes that file and, only if decoding works, records photoPath and swaps the
 * placeholder for the image. onAddClick checks the number, the end-versus-start rule and the
 * photo, then dismisses and calls the target fragment's onActivityResult directly with the target
 * request code. photoUri and photoPath are plain fields shared across these steps.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.utils.CameraUtils;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * Odometer reading at trip start or end (trip type Const.TRIP_START / Const.TRIP_END), with a
 * meter photo unless "is_skip_km_reading_image_on_error" is set. An end reading may not be below
 * the pref "last_trip_start_reading". OK hands the target fragment RESULT_OK with the extras
 * Const.TRIP_TYPE, ARGUMENT_READING and ARGUMENT_READING_PHOTO_PATH (absent without a photo).
 */
public class ReadingDialog extends DialogFragment {

    public static final String ARGUMENT_READING = "ARGUMENT_READING";
    public static final String ARGUMENT_READING_PHOTO_PATH = "ARGUMENT_READING_PHOTO_PATH";
    /**
     * Used both as the permission request code and as the camera activity request code; each of
     * the two callbacks checks it.
     */
    private static final int CAMERA_REQUEST = 1824;

    @BindView(R.id.et_reading)
    EditText etReading;
    @BindView(R.id.tv_okay)
    TextView tvOkay;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.til_reading_input)
    TextInputLayout tilReadingInput;
    @BindView(R.id.img_kilometers_photos)
    ImageView imgKilometersPhotos;
    @BindView(R.id.placeholder_kilometers_photo)
    View placeholderKilometersPhoto;

    private Unbinder unbinder;
    /**
     * Set before the camera is launched, so onActivityResult knows which file to read.
     */
    private Uri photoUri;
    /**
     * Stays null until a photo decodes; onAddClick treats null as no photo.
     */
    private String photoPath;

    public static ReadingDialog newInstance(Fragment target, int requestCode, String tripType) {
        ReadingDialog dialog = new ReadingDialog();
        Bundle args = new Bundle();
        args.putString(Const.TRIP_TYPE, tripType);
        dialog.setArguments(args);
        // The reading is delivered to this target fragment, under this request code, in
        // onAddClick.
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, Const.FRAGMENT_TAG_READING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reading, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only TRIP_END gets the end hint; any other trip type, or none, gets the start hint.
        tilReadingInput.setHint(getString(Const.TRIP_END.equals(tripType()) ? R.string.km_dialog_text_end_reading : R.string.km_dialog_text_start_reading));
        return view;
    }

    private String tripType() {
        return getArguments().getString(Const.TRIP_TYPE);
    }

    @OnTextChanged(R.id.et_reading)
    public void onTextsChanged() {
        // Clears any earlier error as soon as the reading is edited.
        tilReadingInput.setError(null);
        tilReadingInput.setErrorEnabled(false);
    }

    @OnClick(R.id.placeholder_kilometers_photo)
    public void onCameraClick() {
        // Without the permission, a request is made, and onRequestPermissionsResult calls this
        // method again once it is granted; a refusal does nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else if (CameraUtils.isCameraAvailable()) {
            photoUri = ImageUtility.generateNewImageUri();
            // The camera app gets a file-sharing URI for the file behind photoUri, with read and
            // write grants so it can store the photo there.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, ImageUtility.getFileSharingUri(photoUri, getContext()))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA_REQUEST);
        } else {
            Toast.makeText(getContext(), R.string.camera_failure_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCameraClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA_REQUEST || resultCode != Activity.RESULT_OK || photoUri == null) {
            return;
        }
        // Throwable is caught, not just Exception, so errors raised while decoding a large file
        // are logged too. In that case the placeholder stays and photoPath stays unset.
        try {
            Bitmap photo = BitmapFactoryInstrumentation.decodeFile(photoUri.getPath());
            if (photo != null) {
                photoPath = photoUri.getPath();
                imgKilometersPhotos.setImageBitmap(photo);
                imgKilometersPhotos.setVisibility(View.VISIBLE);
                placeholderKilometersPhoto.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @OnClick(R.id.tv_okay)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onAddClick() {
        String reading = etReading.getText().toString().trim();
        double value;
        try {
            // Text that is not a number shows the reading error, and nothing is sent.
            value = Double.parseDouble(reading);
        } catch (NumberFormatException e) {
            tilReadingInput.setError(getString(R.string.dialog_reading_error));
            return;
        }
        String startReading = RiderUtils.getSharedPrefs(getContext()).getString(Const.SHARED_PREF_LAST_TRIP_START_READING, null);
        // Only end readings are compared with the saved start reading, and only when one is saved.
        // Equal values pass, so a start of 1200 accepts an end of 1200 and rejects 1199.5.
        if (Const.TRIP_END.equals(tripType()) && !RiderUtils.isEmpty(startReading) && value < Double.parseDouble(startReading)) {
            tilReadingInput.setError(getString(R.string.end_reading_not_greater));
            return;
        }
        // With IS_SKIP_KM_READING_IMAGE_ON_ERROR true, the photo is optional; the pref defaults to
        // false.
        if (photoPath == null && !RiderUtils.getSharedPrefs(getContext()).getBoolean(Const.IS_SKIP_KM_READING_IMAGE_ON_ERROR, false)) {
            Toast.makeText(getContext(), R.string.km_reading_photo_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        RiderUtils.hideSoftKeyboard(getContext(), etReading);
        dismiss();
        if (getTargetFragment() != null) {
            // The result is a direct call on the target, made after dismiss(). ARGUMENT_READING
            // carries the trimmed text as typed, not the parsed double.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent()
                    .putExtra(Const.TRIP_TYPE, tripType())
                    .putExtra(ARGUMENT_READING, reading)
                    .putExtra(ARGUMENT_READING_PHOTO_PATH, photoPath));
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // unbinder is set only in onCreateView, hence the null check before unbinding.
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
