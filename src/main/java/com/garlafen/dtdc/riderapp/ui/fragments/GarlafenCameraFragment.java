/*
 * Captures a photo in landscape, saves it to the URI given in the arguments, and passes it to text
 * recognition and a size-limited re-save. A capture click fires the shutter and opens the
 * consignment edit fragment at once. The picture bytes later reach the camera listener and are
 * decoded to at most 1536 pixels per side. They are written to the URI on a worker thread and
 * fetched back through Fresco at four forced rotations. Each rotation goes to text recognition,
 * and the file is re-read, scaled to limits from shared preferences and overwritten.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.text.FirebaseVisionTextDetector;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.BackPressPickupEditEvent;
import com.garlafen.dtdc.riderapp.events.EditPickupConsignmentEvent;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GarlafenCameraFragment extends RiderFragment {

    /**
     * Argument key for the target image URI string; onCreateView parses it unconditionally, so
     * callers must supply it.
     */
    public static String FILE_URI_INTENT = "com.garlafen.riderapp.FILE_URI_INTENT";

    private CameraView mCameraView;
    private ImageButton mCaptureImageButton;

    private RiderActivity activity;
    /**
     * Destination of the captured image: the worker thread writes it, the pipeline reads it and
     * the scaled copy overwrites it.
     */
    private android.net.Uri saveImageUri;

    private int orientation_main = 0;



    private boolean normalBackPressed = true;

    private String imageUrl;

    /**
     * Full-size decode of the saved file, shared between the pipeline subscriber and
     * scaleCompressAndStoreImage, which reads its dimensions.
     */
    private Bitmap photo = null;

    /**
     * Every fetch started by buildImageRequest is appended here, four per capture, and this class
     * never removes any.
     */
    public ArrayList<DataSource<CloseableReference<CloseableImage>>> dataSource = new ArrayList<DataSource<CloseableReference<CloseableImage>>>();

    /**
     * Assigned only by newInstance and handed to each text recognition call.
     */
    private FirebaseVisionTextDetector detector;

    private RiderApplication application;
    /**
     * Read from shared preferences in onCreateView, defaulting to 800, 800 and 85.
     */
    int maxHeight, maxWidth, compressionQuality;

    /**
     * Uses add rather than replace, so the camera fragment stays underneath in the same container.
     * Passes item position 0, the current imageUrl (already the destination path, set in
     * onCreateView) and the current time in milliseconds. getView() must be non-null.
     */
    public void startEditBookingConsignmentFragment() {
        int pos = 0;

        EditBookingConsignmentDetailsFragment EditConsignment = EditBookingConsignmentDetailsFragment.newInstance();

        Bundle args2 = new Bundle();
        args2.putInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION", pos);
        args2.putString("SCAN_IMAGE_FINALIZED_PATH", imageUrl);
        args2.putLong("OCR Scanner TimeTaken", System.currentTimeMillis());
        EditConsignment.setArguments(args2);


        getActivity().getSupportFragmentManager().beginTransaction().add(((ViewGroup) getView().getParent()).getId(), EditConsignment).commit();

    }

    /**
     * Writing the file and starting the fetches run on a new thread, off the caller's thread;
     * buildImageRequest must come after the write because it reads the same URI back.
     */
    private CameraUtils.BitmapCallback callback = new CameraUtils.BitmapCallback() {
        @Override
        public void onBitmapReady(final Bitmap bitmap) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RiderUtils.storeBitmapToURI(bitmap,saveImageUri);
                    buildImageRequest();
                }
            }).start();

        }
    };

    /**
     * Fits the photo inside maxWidth by maxHeight while keeping its aspect ratio, then has Glide
     * reload and resize the file. With the 800 by 800 defaults, a 1536 by 1152 photo has a ratio
     * of 1.33, above 1.0, so it becomes 800 by 800 / 1536 * 1152 = 600. A photo already within the
     * limits keeps its size. An oversized photo with exactly the maximum ratio matches neither
     * branch and gets maxWidth by maxHeight.
     */
    private void scaleCompressAndStoreImage(int maxHeight, int maxWidth, final int compressionQuality) {
        int bmWidth = photo.getWidth();
        int bmHeight = photo.getHeight();
        float aspectRatio = (float) bmWidth / bmHeight;
        float maxAspectRatio = (float) maxWidth / maxHeight;
        int newWidth = maxWidth;
        int newHeight = maxHeight;
        if (bmHeight > maxHeight || bmWidth > maxWidth) {
            if (aspectRatio < maxAspectRatio) {
                newHeight = maxHeight;
                newWidth = (int) ((float) maxHeight / bmHeight * bmWidth);
            } else if (aspectRatio > maxAspectRatio) {
                newWidth = maxWidth;
                newHeight = (int) ((float) maxWidth / bmWidth * bmHeight);
            }
        } else {
            newHeight = bmHeight;
            newWidth = bmWidth;
        }


        // Glide decodes the file again instead of reusing photo; the resized result is saved over
        // the same path with the given quality.
        Glide.with(activity).load(Uri.fromFile(new File(saveImageUri.getPath()))).asBitmap().override(newWidth, newHeight)
                .fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageUrl = saveImageUri.getPath();
                RiderUtils.saveBitmapToFile(resource,imageUrl, compressionQuality);
            }
        });
    }

    /**
     * The detector is set only on instances created through this factory.
     */
    public static GarlafenCameraFragment newInstance() {
        GarlafenCameraFragment fragment = new GarlafenCameraFragment();
        FirebaseVision firebaseVisionInstance = FirebaseVision.getInstance();
        fragment.detector = firebaseVisionInstance.getVisionTextDetector();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {
        //get the fragment's view
        View mView = inflater.inflate(R.layout.fragment_garlafen_camera, container, false);

        // onBackPressed switches back to portrait.
        switchToLandscape((RiderActivity) getActivity());

        if (application == null) {
            application = (RiderApplication) getActivity().getApplication();
        }

        maxHeight = RiderUtils.getSharedPrefs(activity).getInt("booking_address_img_max_height", 800);
        maxWidth = RiderUtils.getSharedPrefs(activity).getInt("booking_address_img_max_width", 800);
        compressionQuality = RiderUtils.getSharedPrefs(activity).getInt("booking_address_img_quality", 85);

        // Find the camera view
        mCameraView = mView.findViewById(R.id.camera);
        // Caps each side at 1536 pixels while decoding, then hands the bitmap to callback.
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                //decode the byte array to a bitmap
                CameraUtils.decodeBitmap(picture, 1536, 1536, callback);
            }
        });

        mCaptureImageButton = mView.findViewById(R.id.capturePhoto);
        mCaptureImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // capturePicture returns before the picture exists, so the edit fragment opens
                // while the capture is still processed through the camera listener.
                mCameraView.capturePicture();
                startEditBookingConsignmentFragment();
            }
        });
        // Must be set here, before any capture, because the worker thread and every later step
        // read saveImageUri.
        saveImageUri = android.net.Uri.parse(getArguments().getString(FILE_URI_INTENT));
        imageUrl = saveImageUri.getPath();
        mCameraView.start();
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            this.activity = (RiderActivity) context;
        }
    }

    /**
     * Fetches the saved file four times, forcing rotations of 0, 270, 90 and 180 degrees, with
     * full fetch required and previews off, so each result is a complete decode. Results arrive on
     * the UI thread. Each success runs text recognition on that rotation and then rescales the
     * file, so scaling can run up to four times per capture.
     */
    private void buildImageRequest() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        int[] list = {0,270,90,180};

        for (int j = 0; j < 4; j++){
            final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(saveImageUri)
                    .setRotationOptions(RotationOptions.forceRotation(list[j]))
                    .setLocalThumbnailPreviewsEnabled(false)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            dataSource.add(imagePipeline.fetchDecodedImage(imageRequest, null));

            // Captured as final so each subscriber passes its own data source to text recognition.
            final DataSource<CloseableReference<CloseableImage>> currentSource = dataSource.get(dataSource.size() - 1);

            currentSource.subscribe(new BaseBitmapDataSubscriber() {


                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    RiderUtils.runTextRecognition(detector, getActivity(),bitmap,currentSource,saveImageUri);

                    // Decodes the file as stored, independent of the rotated bitmap; a null decode
                    // skips scaling.
                    photo = BitmapFactoryInstrumentation.decodeFile(saveImageUri.getPath());
                    if (photo != null) {
                        scaleCompressAndStoreImage(maxHeight, maxWidth, compressionQuality);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Releases the failed fetch, though it stays in the dataSource list.
                    dataSource.close();
                }

            }, UiThreadImmediateExecutorService.getInstance());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void publishBackPressEvent() {
        Log.d("hello", "publishing event");
        if (normalBackPressed) {
            EventBus.getDefault().post(new BackPressPickupEditEvent());
        }
    }

    private void publishEditConsignmentEvent() {
        Log.d("hello", "publishing event");
        EventBus.getDefault().post(new EditPickupConsignmentEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView already starts the camera, so this restarts it only after onPause stopped
        // it.
        if (!mCameraView.isStarted())
            mCameraView.start();

        RiderUtils.hideKeyboard(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCameraView.destroy();
    }

    @Override
    public String onBackPressed() {
        // When visible, posts the edit event, removes this fragment, restores portrait and returns
        // its name string; otherwise the base class decides.
        if (isVisible()) {
            publishEditConsignmentEvent();
            removeSelf((RiderActivity) getActivity(), this);
            switchToPortrait((RiderActivity) getActivity());
            return getString(R.string.fragment_garlafen_camera);
        } else {
            return super.onBackPressed();
        }
    }
}
