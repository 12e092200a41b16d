/*
 * Captures a recipient's signature for the current bulk delivery, then sends the rider to the next
 * step. On view creation it reads the delivery-process settings to decide whether the signature
 * pad is shown and whether a signature is required, and in the required case keeps the done button
 * disabled until the pad reports a finished stroke. Pressing done either warns, moves on without a
 * signature, or resizes the pad bitmap through Glide and saves it. The save writes the file path
 * onto the bulk array and each consignment before loadNextScreen picks the following fragment. The
 * instance is retained across activity recreation; it calls switchToLandscape when its view is
 * created and switchToPortrait on back.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;
import com.garlafen.dtdc.riderapp.utils.locale.LocaleHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Holds views injected by ButterKnife plus the two flags set in onViewCreated; both click handlers
 * read those flags, so they rely on onViewCreated having run first.
 */
public class SignatureFragment extends RiderFragment {

    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView; it stays null if
     * binding never happened, which is why onDestroyView checks it.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.iv_toolbar_refresh)
    ImageView imgSignatureRefresh;
    @BindView(R.id.btn_signature_done)
    Button btnSignatureDone;
    @BindView(R.id.fragment_signature_parent_layout)
    LinearLayout mainLinear;
    @BindView(R.id.rl_signature_relative)
    RelativeLayout signatureRelative;
    @BindView(R.id.rl_signature)
    RelativeLayout rlSignatureMain;
    @BindView(R.id.tv_signature)
    TextView tvSignature;

    private RiderApplication application;
    private RiderActivity activity;
    /**
     * Bulk array taken from the application in onViewCreated; loadNextScreen reads its status,
     * while the save callback reads the array from the application again.
     */
    private BulkArray fragmentBulkArray;
    private ArrayList<String> serviceTypeList;

    /**
     * Both flags come from the delivery-process key success_recipient_signature and start false,
     * so a click before onViewCreated treats the signature as hidden and optional.
     */
    private boolean isSignatureVisible;
    private boolean isSignatureMandate;

    public SignatureFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; once attached, the fragment reads everything it needs from the
     * application and the activity.
     */
    public static SignatureFragment newInstance(){
        SignatureFragment fragment = new SignatureFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                // Because the instance is retained, a later attach replaces the kept activity
                // reference with the new one.
                if(activity != context){
                    activity = ((RiderActivity)context);
                    application = (RiderApplication) activity.getApplication();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        // The check runs after the activity reference is updated because it uses that activity as
        // its context.
        checkForStoragePermission();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its cached activity, flags and bulk array, when the activity
        // is recreated; onAttach then refreshes the activity reference.
        setRetainInstance(true);

    }

    /**
     * Request code that links onRequestPermissionsResult back to this check; results with any
     * other code go to the superclass.
     */
    private final int REQUEST_STORAGE = 101;

    /**
     * Asks for write access to external storage only when it has not been granted yet; the answer
     * arrives later in onRequestPermissionsResult.
     */
    private void checkForStoragePermission() {
        try {
            String [] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if(ContextCompat.checkSelfPermission(activity,
                    permissions[0]) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(permissions, REQUEST_STORAGE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Runs on every view creation, so a retained instance that gets a new view asks for
            // landscape again.
            switchToLandscape(activity);
            return inflater.inflate(R.layout.activity_signature, container,false);
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
            // With a null view the fragment gets no onViewCreated call, so no bindings or
            // listeners are set up.
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // Falls back to getActivity when onAttach did not cache the application, for example
            // when the context was not a RiderActivity.
            if (application == null)
                application = ((RiderApplication)getActivity().getApplication());
            // The bulk array must hold at least one consignment, because initializeToolbar reads
            // the one at index 0.
            fragmentBulkArray = application.getBulkArray();
            ArrayList<Consignment> consignmentArrayList = application.getBulkArray().getConsignments();
            serviceTypeList = new ArrayList<>();
            for (Consignment consignment : consignmentArrayList){
               serviceTypeList.add(consignment.getService_type_id());
            }
            // Binding has to happen before initializeToolbar and the listener setup below, which
            // both use the injected views.
            unbinder = ButterKnife.bind(this,view);
            initializeToolbar();
            RiderApplication.getDbHelper();
            isSignatureVisible = DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_recipient_signature");
            isSignatureMandate = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "success_recipient_signature");
            // When the success_photo_poc step is visible the button is labelled for attempt proof;
            // otherwise it shows the done label.
            if(!(DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_photo_poc"))){
                btnSignatureDone.setText(getString(R.string.settings_base_url_done));
            }else {
                btnSignatureDone.setText(getString(R.string.add_attempt_proof));
            }
            // Visible and mandatory starts with a greyed, disabled button until onSigned; visible
            // and optional keeps the button state from the layout; hidden enables the button and
            // removes the pad section.
            if(isSignatureVisible){
                if(isSignatureMandate){
                    btnSignatureDone.setEnabled(false);
                    btnSignatureDone.setBackgroundColor(getResources().getColor(R.color.Fossil));
                }

                signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                    @Override
                    public void onStartSigning() {
                        // While a stroke is in progress the clear icon ignores taps, so a clear
                        // cannot cut into a stroke.
                        imgSignatureRefresh.setClickable(false);
                    }

                    @Override
                    public void onSigned() {
                        // Fires when a stroke completes; it enables clearing again and turns the
                        // done button back on with the ripple background.
                        imgSignatureRefresh.setClickable(true);
                        btnSignatureDone.setEnabled(true);
                        btnSignatureDone.setBackground(getResources().getDrawable(R.drawable.ripple));
                    }

                    @Override
                    public void onClear() {

                    }
                });
            }else {
                btnSignatureDone.setEnabled(true);
                btnSignatureDone.setBackground(getResources().getDrawable(R.drawable.ripple));

                rlSignatureMain.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }


    /**
     * Sets the toolbar title and back action. The retail label is used, and tvSignature hidden,
     * only when show_retail_options is true and the first consignment's type equals the
     * reverse_type string, ignoring case; any other case, including a null type, uses the normal
     * title.
     */
    private void initializeToolbar() {
        try {
            TextView mTextView = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout mImageView = toolbar.findViewById(R.id.iv_toolbar_back);
            ImageView iv_refresh = toolbar.findViewById(R.id.iv_toolbar_refresh);
            // This is the same view that is bound as imgSignatureRefresh, so showing it makes the
            // clear action available.
            iv_refresh.setVisibility(View.VISIBLE);
            Consignment consignment = fragmentBulkArray.getConsignments().get(0);
            SharedPreferences mSharedPreferences = RiderUtils.getSharedPrefs(activity);
            boolean showRetail = mSharedPreferences.getBoolean("show_retail_options", false);
            if (showRetail) {
                if (consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                    mTextView.setText(R.string.settings_signature_label);
                    tvSignature.setVisibility(View.GONE);
                } else {
                    mTextView.setText(R.string.signature_fragment_title);
                }
            } else {
                mTextView.setText(R.string.signature_fragment_title);
            }

            // The back control goes through onBackPressed, so it also removes this fragment and
            // asks for portrait.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode){
            case REQUEST_STORAGE:
                try {
                    // An empty result array, as when the request is cancelled, is handled the same
                    // as a denial.
                    if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        Log.d("hello", "Got the permission");
                    }else {
                        Log.d("hello", "permission denied");
                        // A denial is reported once; the permission is asked for again on the next
                        // attach. A failure still asks again.
                        Toast.makeText(getContext(), "Storage permission denied", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    checkForStoragePermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String onBackPressed() {
        // Returns this fragment's tag when it handled back by removing itself; when it is not
        // visible, it returns the superclass result.
        if(isVisible()) {
            removeSelf((RiderActivity) getActivity(), SignatureFragment.this);
            ((RiderActivity)getActivity()).switchToPortrait((RiderActivity)getActivity());
            return getString(R.string.fragment_signature_tag);
        }else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        // unbind clears the view fields and click listeners; because the instance is retained,
        // skipping this would keep references to destroyed views.
        if(unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    // Implementing functionality of Clean button
    @OnClick(R.id.iv_toolbar_refresh)
    public void onClearClick() {
        try {
            signaturePad.clear();
            // Only a mandatory signature disables the button again after a clear; an optional one
            // stays enabled so the rider can go on without signing.
            if (isSignatureMandate) {
                btnSignatureDone.setEnabled(false);
                btnSignatureDone.setBackgroundColor(getResources().getColor(R.color.Fossil));
            }
            // The analytics event is logged only while attached, since getActivity returns null
            // after detach.
            if (getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("signature_refresh", "signature image refreshed");
                ((RiderActivity) getActivity()).eventLog("signature_refresh", bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //Implementing functionality of Done button
    @SuppressWarnings("all")
    @OnClick(R.id.btn_signature_done)
    public void onSignatureBtnClick() {
        try {
            // A required signature is missing: a snackbar is shown and the flow does not move on.
            if (isSignatureVisible && isSignatureMandate && signaturePad.isEmpty()) {
                RiderUtils.showSnackbar(mainLinear, getString(R.string.signature_not_found_error), Snackbar.LENGTH_LONG);
            } else if ((isSignatureVisible && !signaturePad.isEmpty()) || isSignatureMandate) {
                // Size and quality limits come from shared preferences and default to 600 by 600
                // and 85.
                int signatureImageHeight = RiderUtils.getSharedPrefs(activity).getInt("signature_image_height", 600);
                int signatureImageWidth = RiderUtils.getSharedPrefs(activity).getInt("signature_image_width", 600);
                int signatureImageQuality = RiderUtils.getSharedPrefs(activity).getInt("signature_image_quality", 85);

                // A stored zero counts as unset; for example, a saved height of 0 becomes 600.
                signatureImageHeight = signatureImageHeight == 0 ? 600 : signatureImageHeight;
                signatureImageWidth = signatureImageWidth == 0 ? 600 : signatureImageWidth;
                signatureImageQuality = signatureImageQuality == 0 ? 85 : signatureImageQuality;

                // Saving happens asynchronously, and the next screen is loaded from the Glide
                // callback, not here.
                scaleCompressAndStoreImage(signaturePad.getSignatureBitmap(), signatureImageHeight, signatureImageWidth, signatureImageQuality);
            } else {
                // An optional signature left empty goes on without one.
                loadNextScreen();
            }
            // The done event is logged on every click, including when the snackbar stops progress.
            if (getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("signature_done", "signature done");
                ((RiderActivity) getActivity()).eventLog("signature_done", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Works out a target size that fits within maxWidth by maxHeight and keeps the aspect ratio.
     * It encodes the bitmap as PNG, lets Glide decode it at that size, then saves the result and
     * records the path. An image already within both bounds keeps its own size.
     */
    private void scaleCompressAndStoreImage(final Bitmap photo, int maxHeight, int maxWidth, int quality) {
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        float imageRatio = ((float) photoWidth) / (float) photoHeight;
        float maxRatio = ((float) maxWidth) / (float) maxHeight;

        // Fit the image inside the max bounds while keeping its aspect ratio
        if (photoHeight > maxHeight || photoWidth > maxWidth) {
            // Narrower than the bounds, so height is pinned. For example, 800x1200 into 600x600:
            // ratio 0.667 is below 1, so width becomes 600/1200*800 = 400 and height becomes 600.
            if (imageRatio < maxRatio) {
                photoWidth = (int) ((float) maxHeight / (float) photoHeight * photoWidth);
                photoHeight = maxHeight;
            } else if (imageRatio > maxRatio) {
                photoHeight = (int) ((float) maxWidth / (float) photoWidth * photoHeight);
                photoWidth = maxWidth;
            } else {
                photoWidth = maxWidth;
                photoHeight = maxHeight;
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here; the bytes are handed to
        // Glide, which decodes and resizes them.
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Glide.with(activity)
                .load(stream.toByteArray())
                .asBitmap()
                .override(photoWidth, photoHeight)
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The source bitmap is not needed once Glide has made the resized copy,
                        // and the check makes sure it is recycled only once.
                        if(!photo.isRecycled()) {
                            photo.recycle();
                        }
                        // The saved file's path goes both on the bulk array and on every
                        // consignment in it, each marked as signed, before the next screen loads.
                        Uri savedPictureUri = ImageUtility.savePicture(SignatureFragment.this.getActivity(), resource);
                        SignatureFragment.this.application.getBulkArray().setSignaturePath(savedPictureUri.getPath());
                        for (Consignment consignment : SignatureFragment.this.application.getBulkArray().getConsignments()){
                            consignment.setSignaturePhotoPath(savedPictureUri.getPath());
                            consignment.setSignature_not_taken(false);
                        }
                        loadNextScreen();
                    }
                });
    }

    /**
     * The state machine is asked for the next screen only when the bulk status is delivered or
     * pickup_completed, ignoring case, and both are passed as Status.DELIVERED; any other status
     * leaves nextScreen null and reaches the final branch.
     */
    private void loadNextScreen(){
        Screens nextScreen = null;
        if(fragmentBulkArray.getStatus().equalsIgnoreCase("delivered") || fragmentBulkArray.getStatus().equalsIgnoreCase("pickup_completed")){
            nextScreen = StateMachine.nextScreenToLoad(Screens.SIGNATURE_SCREEN, Status.DELIVERED, activity.mDeliveryProcessValues, false);
        }
        // Attempt proof and KYC are added as fragments with FROM_SIGNATURE set to true in their
        // arguments; every other result goes through ScreenLoader.
        if (nextScreen == Screens.ATTEMPT_PROOF_SCREEN){
            AddAttemptProofFragment addAttemptProofFragment = AddAttemptProofFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean(Const.FROM_SIGNATURE, true);
            addAttemptProofFragment.setArguments(bundle);
            ((RiderActivity)getActivity()).switchFragment(getActivity().getSupportFragmentManager(), addAttemptProofFragment,getResources().getString(R.string.fragment_add_attemp_proof), "ADD");
        }else if(nextScreen == Screens.KYC_SCREEN) {
            KycDocumentFragment kycDocumentFragment = KycDocumentFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean(Const.FROM_SIGNATURE, true);
            kycDocumentFragment.setArguments(bundle);
            ((RiderActivity)getActivity()).switchFragment(getActivity().getSupportFragmentManager(), kycDocumentFragment, getResources().getString(R.string.fragment_kyc_document_tag),"ADD");
        } else {
            // The orientation is set before ScreenLoader loads the next screen.
            switchToLandscape(activity);
            ScreenLoader.loadNextScreen(activity, nextScreen);
        }
    }

    /**
     * After a configuration change, reapplies the locale saved under current_locale, which
     * defaults to English: English maps to en, the other listed name maps to hi, and any other
     * value leaves the locale as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("SignatureFragment", "ON CONFIG CHANGED!!!");
        Log.d("SignatureFragment", "LOCALE >> " + newConfig.locale);
        String oldLocale = RiderUtils.getSharedPrefs(activity).getString("current_locale", "English");
        Log.d("SignatureFragment", "OLD LOCALE >> " + oldLocale);
        switch (oldLocale) {
            case "English":
                LocaleHelper.setLocale(activity, "en");
                break;
            case "\u0939\u093f\u0928\u094d\u0926\u0940":
                LocaleHelper.setLocale(activity, "hi");
                break;
            default:
                break;
        }
    }

    /**
     * Reports this screen to the activity's screen tracking once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() != null)
            ((RiderActivity)getActivity()).setCurrentScreen(getActivity(), "Receiver Signature Detail", "SignatureFragment");
    }

}
