/*
 * Shows a live back-camera preview, takes one photo when the capture button is tapped, and reports
 * the outcome through EventBus before closing itself. startCamera opens and configures the camera
 * and adds a CameraPreview. A tap hands the picture to CameraPictureCallback and shows a loader,
 * and the result returns as a BookingPhotoTakenEvent. That handler releases the camera, then posts
 * a CameraResultEvent with the photo path, or offers a retry and later a manual-entry choice that
 * posts a failed result. The camera field is released on pause, view destruction, back press and
 * photo result, and reopened on resume.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.BookingPhotoTakenEvent;
import com.garlafen.dtdc.riderapp.events.CameraResultEvent;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.CameraUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.camera.CameraPictureCallback;
import com.garlafen.dtdc.riderapp.utils.camera.CameraPreview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraFragment extends RiderFragment {

    public static final String TAG = "CameraFragment";
    @BindView(R.id.fl_camera_parent)
    FrameLayout cameraPreviewParent;
    @BindView(R.id.fl_camera_preview)
    FrameLayout cameraPreviewLayout;

    private RiderActivity activity;
    private RiderApplication application;
    private Camera camera;
    private Unbinder unbinder;
    /**
     * Counts failed captures for this retained instance. It is only incremented, so from the
     * second failure on, every failure offers manual entry.
     */
    private int photoRetryCount = 0;

    /**
     * Retry opens the camera and preview again through startCamera.
     */
    DialogInterface.OnClickListener reAttemptListner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startCamera();
        }
    };

    /**
     * Manual entry reports a failure with no photo path and closes the screen.
     */
    DialogInterface.OnClickListener manualEntryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            pushCameraResultEvent(null, false);
        }
    };

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                // Keeps the activity it is currently attached to.
                this.activity = (RiderActivity) context;
                // Set here once attached; onViewCreated fetches it if it is still null.
                application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            switchToLandscape(activity);

            // EventBus register throws for a subscriber that is already registered, so this check
            // guards a view being created again on this retained instance.
            if (EventBus.getDefault().isRegistered(this))
                Log.e(TAG, "already registered event bus for " + this);
            else {
                EventBus.getDefault().register(this);
                Log.e(TAG, "registering event bus for " + this);
            }
            return inflater.inflate(R.layout.fragment_camera, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();

            unbinder = ButterKnife.bind(this, view);

            // Needs the bound views, so it runs after ButterKnife.bind.
            startCamera();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Opens the back-facing camera, turns on autofocus only when the camera supports it, rotates
     * the preview to match the display and puts a new CameraPreview in the layout. Failures to
     * open or configure the camera are logged and leave no preview.
     */
    void startCamera() {
        if (CameraUtils.checkCameraHardware(activity)) {
            cameraPreviewParent.setVisibility(View.VISIBLE);
            try {
                camera = Camera.open(CameraFragment.findBackFacingCamera());
                if (camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                }
                camera.setDisplayOrientation(getCameraDisplayOrientation(CameraFragment.findBackFacingCamera()));
                CameraPreview cameraPreview = new CameraPreview(activity, camera);
                // Clears any preview from an earlier start, so retries and resumes show only one.
                cameraPreviewLayout.removeAllViews();
                cameraPreviewLayout.addView(cameraPreview);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        } else {
            RiderUtils.showToast(activity, "Camera not available in phone", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns the index of the first camera that faces back, or -1 when there is none.
     */
    private static int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                Log.d(TAG, "Camera found");
                break;
            }
        }
        return cameraId;
    }

    @Subscribe
    public void onBookingPhotoTaken(BookingPhotoTakenEvent e) {
        try {
            // Frees the camera before any dialog or result, so a retry can open it again.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }

            // Hides the loader shown when the capture button was tapped.
            RiderUtils.removeLoader(activity);
            // Success depends on the photo path.
            if (e.getPhotoPath() != null)
                pushCameraResultEvent(e.getPhotoPath(),true);
            else{
                photoRetryCount++;
                // First failure: the count is 1 and a retry is offered. Second failure: the count
                // is 2 and manual entry is offered.
                if (photoRetryCount < 2) {
                    RiderUtils.showDialog(activity,"Failed Image Capture", "Image could not be captured, Please retry!!!", reAttemptListner);
                }
                else{
                    RiderUtils.showDialog(activity,"Failed Image Capture", "Image could not be captured, Please enter manually!!!", manualEntryListener);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Posts the result first, then leaves this screen through onBackPressed.
     */
    private void pushCameraResultEvent(String photoPath, boolean isSuccess){
        CameraResultEvent cameraResultEvent = new CameraResultEvent();
        cameraResultEvent.setPhotoPath(photoPath);
        cameraResultEvent.setSuccess(isSuccess);
        EventBus.getDefault().post(cameraResultEvent);
        onBackPressed();
    }

    @OnClick(R.id.iv_click_photo)
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_click_photo:
                    RiderUtils.showLoader(activity);
                    // camera is null after a photo is taken, so a tap then throws
                    // and the catch leaves the loader showing.
                    camera.takePicture(null, null, new CameraPictureCallback(activity));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the clockwise rotation the preview needs: the sensor's mounting angle minus the
     * display rotation, wrapped into 0 to 359. Example: a sensor at 90 with the display at
     * ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and a sensor at 0 with ROTATION_270 gives (0 -
     * 270 + 360) % 360 = 90. Adding 360 keeps the value non-negative before the modulo.
     */
    public int getCameraDisplayOrientation(int cameraInfo) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraInfo, info);

        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onPause() {
        // Releasing the camera on pause frees it for other apps. It is reopened on resume.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens only once a view exists; on first start onViewCreated has usually opened the
        // camera already, so this is skipped.
        if (camera == null && getView() != null)
            startCamera();
    }

    @Override
    public void onDestroyView() {
        // The view's bindings, the camera and the EventBus subscription all end together here;
        // onCreateView registers again for a new view.
        if (unbinder != null)
            unbinder.unbind();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {

        // The camera is released even when the screen is not visible, so a back press always frees
        // it.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            // Returns the tag string of the screen that receives the camera result.
            return getString(R.string.fragment_complete_business_pickup_tag);
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports this screen's name and class to the activity once the activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Camera Fragment",
                    "CameraFragment");
        }
    }
}
