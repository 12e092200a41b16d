/*
 * Collects proof for a delivery outcome: an optional photo and comments, each shown or required
 * according to the activity's delivery process values for the current status. The shared BulkArray
 * from RiderApplication supplies the status and consignments, and on save receives the comment and
 * photo path. Control runs from onViewCreated (visibility flags, then a camera and storage
 * permission check) to loadCamera, which launches the camera with a fresh image URI.
 * onActivityResult decodes that file, and scaleCompressAndStoreImage shrinks it, overwrites the
 * file and shows it. onSaveClicked then validates the inputs in a fixed order before StateMachine
 * and ScreenLoader move to the next screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.CameraUtils;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Add Attempt Proof</h1>
 */
@Instrumented
public class AddAttemptProofFragment
    extends RiderFragment {

  /**
   * Used as the log tag and as the screen class name passed to setCurrentScreen in
   * onActivityCreated.
   */
  static final private String TAG = "AddAttemptProofFragment";
  /**
   * Reused scratch buffer for log lines; each use appends, logs, then calls setLength(0) so
   * messages never pile up across calls.
   */
  StringBuffer logStringBuffer = new StringBuffer();
  /**
   * The constant CAMERA_REQUEST.
   */
  private static final int CAMERA_REQUEST = 1823;
  /**
   * Request code that onRequestPermissionsResult matches to handle this fragment's own storage and
   * camera request.
   */
  private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
  private final static int SUCCESS_CODE = 200;
  /**
   * The Et comments.
   */
  @BindView(R.id.et_attempt_proof_comments)
  EditText etComments;
  /**
   * The Iv attempt proof image.
   */
  @BindView(R.id.iv_attempt_proof)
  ImageView ivAttemptProofImage;
  /**
   * The Ll photo.
   */
  @BindView(R.id.ll_add_attempt_proof_photo)
  LinearLayout llPhoto;
  /**
   * The Ll attempt proof layout which wraps everything.
   */
  @BindView(R.id.ll_add_attempt_proof_parent_layout)
  LinearLayout llAddAttemptProofParentLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.view_attempt_proof_placeholder)
  LinearLayout placeholder;
  @BindView(R.id.btn_proof_added_save)
  Button btnSaveProof;
  @BindView(R.id.ll_comments)
  LinearLayout commentText;
  /**
   * Set in onAttach only when the context is a RiderActivity, and cleared in onDetach; most
   * methods dereference it without a null check.
   */
  private RiderActivity activity;
  /**
   * Current proof bitmap, where null means no photo. It is first the decoded camera file, then the
   * scaled Glide bitmap, and it is what onSaveClicked and isBlackImage test.
   */
  private Bitmap photo = null;
  /**
   * True only while an image-view tap is running loadCamera, so a capture starts even if photo is
   * still non-null.
   */
  private boolean fromButton = false;
  /**
   * The Image local path.
   */
  public String imageLocalPath;
  /**
   * File URI made fresh on each camera launch; onActivityResult decodes its path and the Glide
   * callback copies that path into imageLocalPath.
   */
  private Uri uriSavedImage = null;
  private boolean fromActivityResult = false;
  /**
   * Read from the FROM_SIGNATURE argument (default false); when true, onBackPressed switches the
   * activity back to landscape.
   */
  private boolean fromSignature = false;
  private ArrayList<Consignment> taskListData;
  private BulkArray fragmentBulkArray;
  private RiderApplication riderApplication;
  private String deliveredStatus;
  private Unbinder unbinder;
  private DisplayMetrics displayMetrics;
  /**
   * Set whenever the camera cannot be used, fails, or returns without RESULT_OK.
   */
  private boolean bypassCamera = false;
  /**
   * The four visibility and mandatory flags are filled in onViewCreated; a status matching neither
   * switch case keeps these defaults: both fields visible, neither mandatory.
   */
  private boolean isPhotoMandatory = false;
  private boolean isCommentsMandatory = false;
  private boolean isPhotoVisible = true;
  private boolean isCommentsVisible = true;
  private DBHelper dbHelper;

  /**
   * New instance AddAttemptProofFragment.
   *
   * @return a new AddAttemptProofFragment
   */
  public static AddAttemptProofFragment newInstance() {
    return new AddAttemptProofFragment();
  }

  public AddAttemptProofFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps photo, the URIs and the flags across configuration changes such
    // as rotation.
    setRetainInstance(true);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      if (context instanceof RiderActivity && activity == null) {
        activity = (RiderActivity) context;
      }
      riderApplication = (RiderApplication) activity.getApplication();
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Forces portrait before inflating; onResume repeats this after the fragment comes back to the
    // front.
    this.switchToPortrait(activity);
    View rootView =
        inflater.inflate(R.layout.fragment_add_attempt_proof_layout, container, false);
    try {
      // A binding failure is only logged, leaving the bound views null.
      unbinder = ButterKnife.bind(this, rootView);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    return rootView;
  }

  @Override
  public void onDetach() {
    activity = null;
    super.onDetach();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    try {
      super.onViewCreated(view, savedInstanceState);
      // Fallback for when onAttach could not set the application reference.
      if (riderApplication == null) {
        riderApplication = (RiderApplication) activity.getApplication();
      }
      // The BulkArray is read once here, so consignments and status reflect the application state
      // when the view was created.
      fragmentBulkArray = riderApplication.getBulkArray();
      taskListData = fragmentBulkArray.getConsignments();
      deliveredStatus = fragmentBulkArray.getStatus();
      if (getArguments() != null) {
        fromSignature = getArguments().getBoolean(Const.FROM_SIGNATURE, false);
      }
      dbHelper = RiderApplication.getDbHelper();
      displayMetrics = RiderUtils.getScreenSize(getActivity());
      initializeToolbar();
      fromButton = false;
      // Exact, case-sensitive match: "attempted" reads the failure_* keys and "delivered" reads
      // the success_* keys; loadNextScreen, by contrast, compares statuses ignoring case.
      switch (fragmentBulkArray.getStatus()) {
        case "attempted":
          isCommentsVisible =
              DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "failure_comment");
          isPhotoVisible =
              DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "failure_photo_poc");
          isCommentsMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues,
              "failure_comment");
          isPhotoMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues,
              "failure_photo_poc");
          break;
        case "delivered":
          isCommentsVisible =
              DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_comment");
          isPhotoVisible =
              DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_photo_poc");
          isCommentsMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues,
              "success_comment");
          isPhotoMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues,
              "success_photo_poc");
          break;
      }
      // Fields are only ever hidden here, never shown again.
      if (!isCommentsVisible) {
        commentText.setVisibility(View.GONE);
      }
      // With the photo section hidden, no permission request is made and no click listener is
      // attached to the image view.
      if (!isPhotoVisible) {
        llPhoto.setVisibility(View.GONE);
      } else {
        checkForCameraPermission();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      Log.d(TAG, "exception in add attempt proof view creation");
    }
  }

  /**
   * Both permissions are requested together if either is missing, and the answer arrives in
   * onRequestPermissionsResult. Only when both are already granted is the click listener attached,
   * and a mandatory photo opens the camera right away.
   */
  private void checkForCameraPermission() {
    try {
      String[] permissions =
          { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
      int hasStoragePermission =
          ContextCompat.checkSelfPermission(activity, permissions[0]);
      int hasCameraPermission = ContextCompat.checkSelfPermission(activity, permissions[1]);
      logStringBuffer.append("Has storage permission is: ");
      logStringBuffer = logStringBuffer.append(hasStoragePermission);
      Log.d(TAG, logStringBuffer.toString());
      logStringBuffer.setLength(0);
      logStringBuffer.append("Has camera permission is: ");
      logStringBuffer = logStringBuffer.append(hasCameraPermission);
      Log.d(TAG, logStringBuffer.toString());
      logStringBuffer.setLength(0);
      if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
      } else {
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
          setOnClickListener();
          if (isPhotoMandatory) {
            loadCamera();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  private void setOnClickListener() {
    ivAttemptProofImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fromButton = true;
        loadCamera();
      }
    });
    fromButton = false;
  }

  /**
   * Any existing unrecycled photo is dropped, and isPhotoVisible is cleared, so a new capture
   * replaces it. isPhotoVisible becomes true again only when a returned capture decodes in
   * onActivityResult. If the capture is cancelled, photo stays null and isPhotoVisible stays
   * false, which changes which save case matches.
   */
  private void loadCamera() {
    try {
      if (photo != null && !photo.isRecycled()) {
        photo = null;
        isPhotoVisible = false;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    if (photo == null || fromButton) {
      try {
        if (CameraUtils.isCameraAvailable()) {
          // The camera app receives the shareable URI from ImageUtility, while this fragment later
          // reads the file through uriSavedImage's path.
          uriSavedImage = ImageUtility.generateNewImageUri();
          final Uri contentUri = ImageUtility.getFileSharingUri(uriSavedImage, getContext());
          Log.d(TAG, "loading camera with image path: " + uriSavedImage);
          Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // Saving the captured image in a file
          cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
          // Every activity able to handle the capture intent gets read and write access to the
          // URI, since any of them may be the one that runs.
          List<ResolveInfo> resInfoList =
              activity.getPackageManager()
                  .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
          for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, contentUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          }
          // The result returns to onActivityResult with CAMERA_REQUEST as its request code.
          startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } else {
          RiderUtils.showSimpleAlert(activity, getString(R.string.camera_failure_title),
              getString(R.string.camera_failure_msg));
          // With no camera, the user sees an alert and photo stays null; onSaveClicked case 5 then
          // decides whether the step may be skipped.
          bypassCamera = true;
        }
      } catch (Exception e) {
        Log.d(TAG, "exception in camera module");
        e.printStackTrace();
        Crashlytics.logException(e);
        bypassCamera = true;
      }
    }
  }

  private void initializeToolbar() {
    try {
      TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
      LinearLayout ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
      toolbarTitle.setText(getResources().getString(R.string.add_attempt_proof_screen_title));
      ivToolbarBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Only a CAMERA_REQUEST returning RESULT_OK is processed. Size limits and JPEG quality come from
   * shared preferences, defaulting to 600 by 600 and 85.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    fromActivityResult = true;
    Log.d(TAG, "hello: " + data);
    if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
      try {
        final int intImageHeight = RiderUtils.getSharedPrefs(activity).getInt("poc_image_height", 600);
        final int intImageWidth = RiderUtils.getSharedPrefs(activity).getInt("poc_image_width", 600);
        final int compressionQuality = RiderUtils.getSharedPrefs(activity).getInt("poc_image_quality", 85);
        if (uriSavedImage != null) {
          // Decodes the full-size file from disk; a missing or unreadable file yields null, so no
          // scaling happens and photo stays null.
          photo = BitmapFactoryInstrumentation.decodeFile(uriSavedImage.getPath());
          logStringBuffer.append("Reading the image from: ");
          logStringBuffer = logStringBuffer.append(uriSavedImage.getPath());
          Log.d(TAG, logStringBuffer.toString());
          logStringBuffer.setLength(0);
          if (photo != null) {
            isPhotoVisible = true;
            scaleCompressAndStoreImage(intImageHeight, intImageWidth, compressionQuality);
          }
          // poc_not_taken is cleared on every consignment whenever a capture returns OK and
          // uriSavedImage is set, even if decoding gave null.
          if (taskListData != null) {
            for (Consignment c : taskListData) {
              c.setPoc_not_taken(false);
            }
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
        Crashlytics.logException(e);
        Log.d(TAG, "exception in image loading");
      }
    } else {
      // Cancelled captures and other request codes both end here.
      Log.d(TAG, "Value of image result" + resultCode);
      bypassCamera = true;
    }
  }

  /**
   * Fits the photo inside the configured box while keeping its aspect ratio, then has Glide
   * rescale, overwrite and display it. Example with a 600 by 600 box (ratio 1.0): a 3000x4000
   * photo (ratio 0.75) gets height 600 and width 600/4000*3000 = 450. A 4000x3000 photo gets width
   * 600 and height 450. A photo already within the box keeps its size.
   */
  private void scaleCompressAndStoreImage(final int intImageHeight, final int intImageWidth,
      final int compressionQuality) {
    final int photoWidth = photo.getWidth();
    final int photoHeight = photo.getHeight();
    float photoRatio = (float) photoWidth / (float) photoHeight;
    float screenRatio = (float) intImageWidth / (float) intImageHeight;
    int width;
    int height;
    if (photoHeight > intImageHeight || photoWidth > intImageWidth) {
      if (photoRatio < screenRatio) {
        height = intImageHeight;
        width = (int) ((height / (float) photoHeight) * photoWidth);
      } else if (photoRatio > screenRatio) {
        width = intImageWidth;
        height = (int) ((width / (float) photoWidth) * photoHeight);
      } else {
        height = intImageHeight;
        width = intImageWidth;
      }
    } else {
      width = photoWidth;
      height = photoHeight;
    }
    // Glide loads and resizes asynchronously and delivers the bitmap on the main thread. The
    // callback overwrites the original capture file with the scaled bitmap at compressionQuality,
    // so imageLocalPath points to the smaller file.
    Glide.with(activity)
        .load(Uri.fromFile(new File(uriSavedImage.getPath())))
        .asBitmap()
        .override(width, height)
        .fitCenter()
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
            RiderUtils.removeSimpleProgressDialog();
            imageLocalPath = uriSavedImage.getPath();
            photo = bitmap;
            RiderUtils.saveBitmapToFile(bitmap, imageLocalPath, compressionQuality);
            // The file is written regardless, but the image view is updated only while the
            // fragment is visible, attached and its views are still bound.
            if (AddAttemptProofFragment.this.isVisible()
                && activity!=null
                && ivAttemptProofImage != null) {
              ivAttemptProofImage.setImageBitmap(photo);
              placeholder.setVisibility(View.GONE);
            }
          }
        });
  }

  /**
   * On click.
   */
  @OnClick(R.id.ll_add_attempt_proof_photo)
  public void onClick() {
    try {
      loadCamera();
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    if (getActivity() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("attempt_proof", "attempt proof");
      ((RiderActivity) getActivity()).eventLog("attempt_proof", bundle);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Both grant entries must be granted before the listener is attached and a mandatory photo
    // opens the camera; any exception falls back to checking the permissions again.
    switch (requestCode) {
      case REQUEST_CODE_ASK_PERMISSIONS:
        try {
          if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Got the permission");
            setOnClickListener();
            if (isPhotoMandatory) {
              loadCamera();
            }
          } else {
            Log.d(TAG, "permission denied");
            Toast.makeText(getContext(), "Camera and storage permissions denied", Toast.LENGTH_SHORT).show();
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
  public String onBackPressed() {
    try {
      if (isVisible()) {
        removeSelf(activity, AddAttemptProofFragment.this);
        if (fromSignature) {
          activity.switchToLandscape(activity);
        }
        return getString(R.string.fragment_add_attemp_proof);
      } else {
        return "";
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      return "";
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Unbinds the ButterKnife views before the base class tears the view down.
   */
  @Override public void onDestroyView() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  /**
   * On save clicked.
   */
  @OnClick(R.id.btn_proof_added_save)
  public void onSaveClicked() {
    try {
        boolean isBlackImage;
        try {
          // Any failure while sampling pixels counts as not black, so saving goes ahead.
          isBlackImage = isBlackImage(photo);
        } catch (Exception e) {
          isBlackImage = false;
          e.printStackTrace();
        }
        if (!isBlackImage) {
          btnSaveProof.setEnabled(false);
          // Case 1 - If both photo and comments are mandatory and provided
          if (isPhotoMandatory && photo != null && isCommentsMandatory && etComments.getText() != null && !etComments.getText().toString().equalsIgnoreCase("")) {
            riderApplication.getBulkArray().setWorker_comment(etComments.getText().toString());
            riderApplication.getBulkArray().setPhotoPath(imageLocalPath);
            // The photo path goes on the BulkArray and on the first consignment only; get(0) needs
            // at least one consignment.
            riderApplication.getBulkArray().getConsignments().get(0).setPhotoPath(imageLocalPath);
            loadNextScreen();
          }
          // Case 2 - If photo is mandatory and taken, and comments are optional
          else if (isPhotoMandatory && photo != null && !isCommentsMandatory) {
            if (isCommentsVisible && etComments.getText() != null && !etComments.getText().toString().equalsIgnoreCase("")) {
              riderApplication.getBulkArray().setWorker_comment(etComments.getText().toString());
            }
            riderApplication.getBulkArray().setPhotoPath(imageLocalPath);
            riderApplication.getBulkArray().getConsignments().get(0).setPhotoPath(imageLocalPath);
            loadNextScreen();
          }
          // Case 3 - If comments are visible, mandatory and filled in
          else if (isCommentsVisible && isCommentsMandatory && etComments.getText() != null && !etComments.getText().toString().equalsIgnoreCase("")) {
            if (isPhotoVisible && photo != null) {
              riderApplication.getBulkArray().setPhotoPath(imageLocalPath);
              riderApplication.getBulkArray().getConsignments().get(0).setPhotoPath(imageLocalPath);
            }
            riderApplication.getBulkArray().setWorker_comment(etComments.getText().toString());
            loadNextScreen();
          }
          // Case 4 - If photo is visible and taken, and comments are optional
          else if (isPhotoVisible && photo != null && !isCommentsMandatory) {
            if (isCommentsVisible && (etComments.getText() != null && !etComments.getText().toString().equalsIgnoreCase(""))) {
              riderApplication.getBulkArray().setWorker_comment(etComments.getText().toString());
            }
            riderApplication.getBulkArray().setPhotoPath(imageLocalPath);
            riderApplication.getBulkArray().getConsignments().get(0).setPhotoPath(imageLocalPath);
            loadNextScreen();
          }
          // Case 5 - If photo is visible and mandatory but not taken
          else if (isPhotoVisible && isPhotoMandatory && photo == null) {
            // With a working camera the user is simply told to take a photo; without one, the skip
            // decision below applies.
            if (CameraUtils.isCameraAvailable()){
              RiderUtils.removeLoader(activity);
              btnSaveProof.setEnabled(true);
              RiderUtils.showSnackbar(llAddAttemptProofParentLayout, "Please take a photo" , Snackbar.LENGTH_LONG);
            } else {
              //Check for developer settings
              boolean skipImageOnError = RiderUtils.getSharedPrefs(activity).getBoolean("is_skip_poc_image_on_error", false);
              // When developer settings exist, the entry at index 16 overrides the skip-on-error
              // preference if its status is 1, skipping only when its value equals "1", ignoring
              // case.
              ArrayList<DeveloperSettingsDB> devSetList = dbHelper.getDeveloperSettings(null);
              if (devSetList.size() > 0) {
                if (devSetList.get(16).getStatus() == 1) {
                  skipImageOnError = devSetList.get(16).getValue().equalsIgnoreCase("1");
                }
              }
              if(skipImageOnError) {
                loadNextScreen();
              } else {
                RiderUtils.removeLoader(activity);
                btnSaveProof.setEnabled(true);
                RiderUtils.showSnackbar(llAddAttemptProofParentLayout, getString(R.string.add_attempt_proof_photo_missing),Snackbar.LENGTH_LONG);
              }
            }
          }
          // Case 6 - Comments is mandatory but comments is empty
          else if (isCommentsMandatory && (etComments.getText() == null || etComments.getText().toString().equalsIgnoreCase(""))) {
            RiderUtils.removeLoader(activity);
            btnSaveProof.setEnabled(true);
            RiderUtils.showSnackbar(llAddAttemptProofParentLayout, "Please enter your comments", Snackbar.LENGTH_LONG);
          } else {
            if (isCommentsVisible && etComments.getText() != null && !etComments.getText().toString().equalsIgnoreCase("")) {
              riderApplication.getBulkArray().setWorker_comment(etComments.getText().toString());
            }
            loadNextScreen();
          }
        }
        else {
          RiderUtils.showSnackbar(btnSaveProof,getString(R.string.black_image_error), Snackbar.LENGTH_SHORT);
        }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      RiderUtils.removeLoader(activity);
    }
    if (getActivity() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("save added_proof", "added proof saved");
      ((RiderActivity) getActivity()).eventLog("save_added_proof", bundle);
    }
  }

  /**
   * Samples only the main diagonal, pixels (i, i) for i below min(width, height), and reports
   * black only if every sample is exactly opaque black. A 450x600 bitmap samples 450 pixels. Null
   * returns false, while a zero-size bitmap returns true because 0 == 0.
   */
  private boolean isBlackImage(Bitmap bitmap) {
    if(bitmap == null) {
      return false;
    }
    final int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
    int blackPixelsCount = 0;
    for(int i = 0; i < minSize; i++) {
      int pixel = bitmap.getPixel(i, i);
      if(pixel == Color.BLACK) {
        blackPixelsCount += 1;
      }
    }
    return blackPixelsCount == minSize;
  }

  /**
   * Maps the status, ignoring case, to a StateMachine outcome: "attempted" or "not_picked_up"
   * gives UNDELIVERED, and "delivered" or "pickup_completed" gives DELIVERED. Any other status
   * passes a null screen to ScreenLoader.
   */
  private void loadNextScreen() {
    try {
      // The button is enabled again before navigating, so it works if the user comes back to this
      // screen.
      btnSaveProof.setEnabled(true);
      RiderUtils.hideSoftKeyboard(activity, etComments);
      Screens nextScreen = null;
      if (fragmentBulkArray.getStatus().equalsIgnoreCase("attempted")
          || fragmentBulkArray.getStatus()
          .equalsIgnoreCase("not_picked_up")) {
        nextScreen =
            StateMachine.nextScreenToLoad(Screens.ATTEMPT_PROOF_SCREEN,
                Status.UNDELIVERED,
                activity.mDeliveryProcessValues, false);
      } else if (fragmentBulkArray.getStatus()
          .equalsIgnoreCase("delivered")
          || fragmentBulkArray.getStatus()
          .equalsIgnoreCase("pickup_completed")) {
        nextScreen =
            StateMachine.nextScreenToLoad(Screens.ATTEMPT_PROOF_SCREEN,
                Status.DELIVERED,
                activity.mDeliveryProcessValues, false);
      }
      ScreenLoader.loadNextScreen(activity, nextScreen);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    try {
      // Only the photo path is saved; the bitmap itself survives through the retained instance.
      outState.putString("photopath", imageLocalPath);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    try {
      if (savedInstanceState != null && savedInstanceState.containsKey("photopath")) {
        // Restores the path written by onSaveInstanceState, so a later save can still report the
        // stored image file.
        imageLocalPath = savedInstanceState.getString("photopath");
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
    super.onViewStateRestored(savedInstanceState);
  }

  @Override
  public void onResume() {
    // Forces portrait again on every resume, for example on return from a camera app that ran in
    // landscape.
    super.onResume();
    try {
      this.switchToPortrait(activity);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * Reports this screen's title and TAG to the activity once the activity has been created.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getActivity() != null) {
      ((RiderActivity)getActivity()).setCurrentScreen(getActivity(), "Add Attempt Proof", TAG);
    }
  }
}
