/*
 * Collects the KYC details for the current bulk delivery and then moves on to the next delivery
 * screen. onViewCreated reads the shared BulkArray from the application and the document types
 * from the database helper, and shows or hides each of the three inputs from the activity's
 * delivery process values. onClick sends taps to the type picker, the camera or the save step. A
 * capture runs from loadCamera through onActivityResult, which shrinks the file and sets
 * imageLocalPath; showPhoto draws the view state from that field. saveKyc validates the inputs,
 * writes them onto the shared bulk and its consignments, and asks StateMachine for the next
 * screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.CameraUtils;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;

import java.util.List;

/**
 * KYC step of a delivery: the recipient's identity document type (from kyc_documents for the
 * consignment's customer, product and service type), its number checked against the type's regex,
 * and a photo of it, each shown and required as the delivery process configures.
 */
public class KycDocumentFragment extends RiderFragment {

    /**
     * Request code that links the result in onActivityResult to the capture started by loadCamera;
     * results carrying any other code are ignored.
     */
    private static final int CAMERA_REQUEST = 1824;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_kyc_type)
    TextView tvKycType;
    @BindView(R.id.consignment_ref_num)
    TextView consignmentRefNum;
    @BindView(R.id.consignment_type)
    TextView consignmentType;
    @BindView(R.id.et_kyc_document_number)
    EditText etKycDocumentNumber;
    @BindView(R.id.ll_parent_kyc_type)
    LinearLayout llParentKycType;
    @BindView(R.id.ll_parent_kyc_image_proof)
    LinearLayout llParentKycImageProof;
    @BindView(R.id.ll_parent_kyc_document)
    TextInputLayout llParentKycDocument;
    @BindView(R.id.ll_kyc_image_proof_placeholder)
    LinearLayout llKycImageProofPlaceholder;
    @BindView(R.id.bt_save_kyc)
    Button btSaveKyc;
    @BindView(R.id.iv_kyc_document_proof)
    ImageView ivKycDocumentImage;
    @BindView(R.id.iv_edit_image_proof)
    ImageView ivEditImageProof;

    private Unbinder unbinder;
    private RiderActivity activity;
    /**
     * The application's shared bulk object; saveKyc writes the KYC values onto it in place, so
     * later screens that read the bulk from the application see them.
     */
    private BulkArray fragmentBulkArray;
    /**
     * Dialog items are built in this list's order, so the index the rider picks maps straight back
     * to an entry here.
     */
    private List<GenericIdName> kycDocuments;
    /**
     * Stays null until the rider picks a type; saveKyc then stores a null type id.
     */
    private GenericIdName selectedDocument;
    /**
     * Destination of the latest camera launch, replaced before each launch; onActivityResult reads
     * the file at its path.
     */
    private Uri uriSavedImage;
    /**
     * Set only after a capture was decoded and rewritten; showPhoto and saveKyc treat non-null as
     * "photo taken".
     */
    private String imageLocalPath;
    /**
     * Read from the arguments; when true, leaving this screen turns the activity back to
     * landscape.
     */
    private boolean fromSignature = false;

    public static KycDocumentFragment newInstance() {
        return new KycDocumentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation, so the picked type and photo paths are
        // still there when the view is rebuilt, for example after the camera app returns.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment relies on a RiderActivity host; with any other host, activity stays null.
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Portrait is forced before inflating; onBackPressed may switch back to landscape.
        switchToPortrait(activity);
        View view = inflater.inflate(R.layout.fragment_kyc_document, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A fragment made by newInstance without a bundle has null arguments, which reads as
            // false here.
            fromSignature = getArguments() != null && getArguments().getBoolean(Const.FROM_SIGNATURE, false);
            fragmentBulkArray = ((RiderApplication) activity.getApplication()).getBulkArray();
            // Only the first consignment supplies the labels and the customer, product and service
            // ids. An empty consignment list throws here, and the catch below logs it, leaving the
            // screen half set up.
            Consignment consignment = fragmentBulkArray.getConsignments().get(0);
            ((TextView) toolbar.findViewById(R.id.tv_toolbar_label)).setText(R.string.kyc_document_title);
            toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            consignmentRefNum.setText(consignment.getReference_number());
            consignmentType.setText(consignment.getService_type_name());
            kycDocuments = RiderApplication.getDbHelper().getAllKYCDocuments(consignment.getCustomer_id(),
                    consignment.getProduct_type_id(), consignment.getService_type_id());
            // Each section is shown or gone independently, according to its own key in the
            // delivery process values.
            llParentKycType.setVisibility(DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, Const.SUCCESS_KYC_TYPE) ? View.VISIBLE : View.GONE);
            llParentKycDocument.setVisibility(DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, Const.SUCCESS_KYC_NUMBER) ? View.VISIBLE : View.GONE);
            llParentKycImageProof.setVisibility(DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, Const.SUCCESS_KYC_PHOTO) ? View.VISIBLE : View.GONE);
            // Redraws a photo that was kept across view recreation; on first entry imageLocalPath
            // is null, so the placeholder shows.
            showPhoto();
        } catch (Exception e) {
            // Any failure while setting up is only printed and logged to Crashlytics; the screen
            // stays as far as it got.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Each pair of ids (type text and icon, placeholder and edit icon) triggers the same action.
     */
    @OnClick({R.id.tv_kyc_type, R.id.iv_kyc_type, R.id.ll_kyc_image_proof_placeholder, R.id.iv_edit_image_proof, R.id.bt_save_kyc})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tv_kyc_type:
                case R.id.iv_kyc_type:
                    chooseDocumentType();
                    break;
                case R.id.ll_kyc_image_proof_placeholder:
                case R.id.iv_edit_image_proof:
                    loadCamera();
                    break;
                case R.id.bt_save_kyc:
                    saveKyc();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void chooseDocumentType() {
        // With an empty type list the dialog opens with no items, and selectedDocument stays as it
        // was.
        String[] names = new String[kycDocuments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = kycDocuments.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.kyc_select_document_type)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedDocument = kycDocuments.get(which);
                        tvKycType.setText(selectedDocument.getName());
                    }
                })
                .show();
    }

    private void loadCamera() {
        // Without a camera, an alert is shown and no URI is generated, so a previous photo is
        // kept.
        if (!CameraUtils.isCameraAvailable()) {
            RiderUtils.showSimpleAlert(activity, getString(R.string.camera_failure_title), getString(R.string.camera_failure_msg));
            return;
        }
        uriSavedImage = ImageUtility.generateNewImageUri();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a sharing URI built from uriSavedImage, while
        // onActivityResult reads uriSavedImage.getPath() as a plain file path.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtility.getFileSharingUri(uriSavedImage, activity));
        // The grant flags let the camera app write to the shared URI and read it.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * The captured photo is shrunk to fit the kyc_image_* size and saved over the capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures, foreign request codes and a missing URI leave everything unchanged,
        // including any earlier photo.
        if (requestCode != CAMERA_REQUEST || resultCode != RESULT_OK || uriSavedImage == null) {
            return;
        }
        // BitmapFactory returns null when the file is missing or can't be decoded; the early
        // return then keeps the earlier state.
        Bitmap photo = BitmapFactory.decodeFile(uriSavedImage.getPath());
        if (photo == null) {
            return;
        }
        SharedPreferences prefs = RiderUtils.getSharedPrefs(activity);
        int maxWidth = prefs.getInt(Const.KYC_IMAGE_WIDTH, 600);
        int maxHeight = prefs.getInt(Const.KYC_IMAGE_HEIGHT, 600);
        // Uses the smaller of the two ratios, capped at 1, so the aspect ratio is kept and images
        // are never enlarged. With 600x600 limits, a 3000x4000 photo gives min(0.2, 0.15) = 0.15,
        // so 450x600. A 400x300 photo gives ratios 1.5 and 2, so the scale is 1.
        float scale = Math.min(1f, Math.min((float) maxWidth / photo.getWidth(), (float) maxHeight / photo.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel, since createScaledBitmap rejects a
        // zero size. For example, a 5000x1 image at scale 0.12 would round its height to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)), Math.max(1, Math.round(photo.getHeight() * scale)), true);
        imageLocalPath = uriSavedImage.getPath();
        // Overwrites the capture at the same path, with the JPEG-style quality from preferences
        // (default 85).
        RiderUtils.saveBitmapToFile(scaled, imageLocalPath, prefs.getInt(Const.KYC_IMAGE_QUALITY, 85));
        showPhoto();
    }

    private void showPhoto() {
        // The placeholder and the image with its edit icon are mutually exclusive.
        boolean taken = imageLocalPath != null;
        llKycImageProofPlaceholder.setVisibility(taken ? View.GONE : View.VISIBLE);
        ivKycDocumentImage.setVisibility(taken ? View.VISIBLE : View.GONE);
        ivEditImageProof.setVisibility(taken ? View.VISIBLE : View.GONE);
        if (taken) {
            // Decodes the saved file again each time it is shown.
            ivKycDocumentImage.setImageBitmap(BitmapFactory.decodeFile(imageLocalPath));
        }
    }

    /**
     * Checks what the configuration requires, stores the KYC on the bulk and its consignments,
     * and goes on with the delivery.
     */
    private void saveKyc() {
        // The checks run in order: type, number, number format, photo. The first failure shows its
        // message and returns, so at most one error shows at a time.
        List<DeliveryProcessValue> processValues = activity.mDeliveryProcessValues;
        String documentNumber = etKycDocumentNumber.getText().toString().trim();
        // Clears an error left from an earlier attempt before checking again.
        llParentKycDocument.setError(null);
        if (selectedDocument == null && DeliveryProcessUtility.isMandatory(processValues, Const.SUCCESS_KYC_TYPE)) {
            RiderUtils.showSnackbar(btSaveKyc, getString(R.string.kyc_select_document_type), Snackbar.LENGTH_SHORT);
            return;
        }
        if (documentNumber.isEmpty() && DeliveryProcessUtility.isMandatory(processValues, Const.SUCCESS_KYC_NUMBER)) {
            llParentKycDocument.setError(getString(R.string.kyc_enter_document_number));
            return;
        }
        // The format check runs only when there is a number, a type and a non-empty regex. The
        // number is uppercased for matching but stored as typed. String.matches needs the whole
        // string to match, so "abcde1234f" is tested as "ABCDE1234F".
        if (!documentNumber.isEmpty() && selectedDocument != null && !RiderUtils.isEmpty(selectedDocument.getValue_regex())
                && !documentNumber.toUpperCase().matches(selectedDocument.getValue_regex())) {
            llParentKycDocument.setError(getString(R.string.kyc_document_number_not_valid));
            return;
        }
        if (imageLocalPath == null && DeliveryProcessUtility.isMandatory(processValues, Const.SUCCESS_KYC_PHOTO)) {
            RiderUtils.showSnackbar(btSaveKyc, getString(R.string.kyc_photo_missing), Snackbar.LENGTH_SHORT);
            return;
        }
        // Optional values that were left out are stored as null rather than as empty strings.
        fragmentBulkArray.setKyc_type_id(selectedDocument == null ? null : selectedDocument.getId());
        fragmentBulkArray.setKyc_number(documentNumber.isEmpty() ? null : documentNumber);
        fragmentBulkArray.setKycPhotoPath(imageLocalPath);
        // Every consignment in the bulk gets the same photo path and a taken flag derived from it.
        for (Consignment consignment : fragmentBulkArray.getConsignments()) {
            consignment.setKycImageTaken(imageLocalPath != null);
            consignment.setKyc_photo_path(imageLocalPath);
        }
        RiderUtils.hideSoftKeyboard(activity, etKycDocumentNumber);
        Bundle bundle = new Bundle();
        bundle.putString("save_kyc", "kyc saved");
        activity.eventLog(AnalyticsConst.SAVE_KYC_IMAGE, bundle);
        // The next screen depends on the process values, with the KYC screen and the DELIVERED
        // status as the current position.
        Screens nextScreen = StateMachine.nextScreenToLoad(Screens.KYC_SCREEN, Status.DELIVERED, processValues, false);
        ScreenLoader.loadNextScreen(activity, nextScreen);
    }

    @Override
    public String onBackPressed() {
        // Acts only while visible. It returns the fragment's tag when it removed itself, and an
        // empty string otherwise.
        if (isVisible()) {
            removeSelf(activity, this);
            // The signature screen beneath is drawn in landscape.
            if (fromSignature) {
                switchToLandscape(activity);
            }
            return getString(R.string.fragment_kyc_document_tag);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if the view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "KYC Document", "KycDocumentFragment");
        }
    }
}
