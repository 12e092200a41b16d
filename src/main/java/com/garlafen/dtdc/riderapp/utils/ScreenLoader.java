/*
 * Turns a Screens value into the next step of the rider flow, usually by having a RiderActivity
 * swap in the matching fragment, and for one value by posting an event instead. loadNextScreen is
 * the only public entry point. Each private loader gets a fragment from its newInstance factory
 * and reads a tag from string resources. It then passes both to RiderActivity.switchFragment,
 * together with the activity's support fragment manager and the mode string "ADD". The class holds
 * no state, so each call depends only on the activity and the value passed in.
 */
package com.garlafen.dtdc.riderapp.utils;

import android.util.Log;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.events.DeliveryActionEvent;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.AddAdHocPickupTaskFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.AddAttemptProofFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.AddBookingConsignment;
import com.garlafen.dtdc.riderapp.ui.fragments.AddBookingTaskFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.BookingCompleteFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.BookingListConsignmentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.ChangePasswordFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.CompleteBusinessPickupFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.ContactLessOtpFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.DeliveryBarcodeScanFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.DeliveryOtpFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.KycDocumentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PaymentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupAddConsignmentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupConsignmentListFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupFailedSelectReasonFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupScanConsignmentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.RelationsFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.RunsheetFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.SignatureFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.UndeliveredRescheduleFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.UndeliveredSelectReasonFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Static-only helper: callers never need an instance, and nothing is carried from one call to the
 * next.
 */
public class ScreenLoader {

    /**
     * Every loader below takes the same three steps: get the activity's support fragment manager,
     * call the fragment's factory afresh (nothing is cached here), and read a tag from resources,
     * always with the mode "ADD". Changing the tag or mode for one screen means editing only that
     * loader.
     */
    private static void loadRunsheetScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                RunsheetFragment.newInstance(),
                activity.getString(R.string.fragment_runsheet_tag), "ADD");
    }

    /**
     * Reached through CONTACTLESS_OTP_SCREEN, the last explicit case of the switch.
     */
    private static void loadContactLessOtpScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                ContactLessOtpFragment.newInstance(),
                activity.getString(R.string.fragment_contactless_otp_tag), "ADD");
    }

    /**
     * The tag comes from the cash pickup resource rather than a payment-named one, so code that
     * finds this fragment by tag must use fragment_cash_pickup_tag.
     */
    private static void loadPaymentScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                PaymentFragment.newInstance(),
                activity.getString(R.string.fragment_cash_pickup_tag), "ADD");
    }

    /**
     * Used for UNDELIVERED_REASONS_SCREEN; its tag resource is the same one the pickup failure
     * reasons loader uses.
     */
    private static void loadReasonsScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                UndeliveredSelectReasonFragment.newInstance(),
                activity.getString(R.string.fragment_undelivered_select_reason_tag), "ADD");
    }

    /**
     * The tag is read from fragment_undelivered_rescheduled, a resource name without the _tag
     * suffix that most other loaders use.
     */
    private static void loadUndeliveredRescheduledScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                UndeliveredRescheduleFragment.newInstance(),
                activity.getString(R.string.fragment_undelivered_rescheduled), "ADD");
    }

    /**
     * Uses the undelivered reasons tag, so both reason fragments carry identical tags, and a
     * lookup by that tag alone cannot tell which of the two was shown.
     */
    private static void loadPickupReasonsScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                PickupFailedSelectReasonFragment.newInstance(),
                activity.getString(R.string.fragment_undelivered_select_reason_tag), "ADD");
    }

    private static void loadPickupAddConsignmentScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                PickupAddConsignmentFragment.newInstance(),
                activity.getString(R.string.fragment_add_pickuptask), "ADD");
    }

    private static void loadPickupConsignmentListScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                PickupConsignmentListFragment.newInstance(),
                activity.getString(R.string.fragment_pickup_consignment_list_tag), "ADD");
    }

    private static void loadPickupScanConsignmentScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                PickupScanConsignmentFragment.newInstance(),
                activity.getString(R.string.fragment_scan_pickup_consignment_tag), "ADD");
    }

    private static void loadCompleteBusinessPickupScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                CompleteBusinessPickupFragment.newInstance(),
                activity.getString(R.string.fragment_complete_business_pickup_tag), "ADD");
    }

    private static void loadAddBookingScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                AddBookingTaskFragment.newInstance(),
                activity.getString(R.string.fragment_add_booking_task), "ADD");
    }

    /**
     * The booking flow runs ADD_BOOKING_SCREEN, BOOKING_ADD_CONSIGNMENT_SCREEN and
     * COMPLETE_BOOKING_SCREEN through loaders, while the booking list step between them is handled
     * inline in loadNextScreen.
     */
    private static void loadBookingAddConsignmentScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                AddBookingConsignment.newInstance(),
                activity.getString(R.string.fragment_add_booking_item_tag), "ADD");
    }

    private static void loadCompleteBookingScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                BookingCompleteFragment.newInstance(),
                activity.getString(R.string.fragment_complete_booking), "ADD");
    }

    /**
     * Reached through RELATIONS_SCREEN but tagged with fragment_task_delivered_tag, which is the
     * tag to use when finding this fragment.
     */
    private static void loadRelationsScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                RelationsFragment.newInstance(),
                activity.getString(R.string.fragment_task_delivered_tag), "ADD");
    }

    private static void loadOnDeliveryOtpScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                DeliveryOtpFragment.newInstance(),
                activity.getString(R.string.fragment_delivery_otp), "ADD");
    }

    private static void loadDeliveryBarcodeScanScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                DeliveryBarcodeScanFragment.newInstance(),
                activity.getString(R.string.fragment_delivery_barcode_scan), "ADD");
    }

    private static void loadSignatureScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                SignatureFragment.newInstance(),
                activity.getString(R.string.fragment_signature_tag), "ADD");
    }

    /**
     * Serves ATTEMPT_PROOF_SCREEN; the method name says photo, but the fragment and its tag refer
     * to attempt proof.
     */
    private static void loadPhotoScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                AddAttemptProofFragment.newInstance(),
                activity.getString(R.string.fragment_add_attemp_proof), "ADD");
    }

    private static void loadKycScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                KycDocumentFragment.newInstance(),
                activity.getString(R.string.fragment_kyc_document_tag), "ADD");
    }

    private static void loadChangePasswordScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                ChangePasswordFragment.newInstance(),
                activity.getString(R.string.fragment_change_password), "ADD");
    }

    /**
     * Serves PICKUP_ADD_ADHOC_PICKUP, the one constant handled here whose name has no _SCREEN
     * suffix.
     */
    private static void loadAddAdHocPickupScreen(RiderActivity activity) {
        activity.switchFragment(activity.getSupportFragmentManager(),
                AddAdHocPickupTaskFragment.newInstance(),
                activity.getString(R.string.fragment_add_adhoc_pickup), "ADD");
    }

    /**
     * Dispatches on the requested screen, and one branch runs per call: it calls a loader, does
     * the same work inline, posts an event, or shows an error. Switching on a null enum throws
     * NullPointerException, so a null screens value fails at the switch, after the log line has
     * already run.
     */
    public static void loadNextScreen(RiderActivity activity, Screens screens) {
        // Logs at debug level using the enum's string form, which is normally the constant name,
        // for example "load screen: KYC_SCREEN".
        Log.d("hello", "load screen: " + screens);
        switch (screens) {
            case RUNSHEET_SCREEN:
                loadRunsheetScreen(activity);
                break;
            case PAYMENT_SCREEN:
                loadPaymentScreen(activity);
                break;
            case UNDELIVERED_REASONS_SCREEN:
                loadReasonsScreen(activity);
                break;
            case UNDELIVERED_RESCHEDULED_SCREEN:
                loadUndeliveredRescheduledScreen(activity);
                break;
            case PICKUP_FAILURE_REASONS_SCREEN:
                loadPickupReasonsScreen(activity);
                break;
            case PICKUP_ADD_ADHOC_PICKUP:
                loadAddAdHocPickupScreen(activity);
                break;
            case PICKUP_ADD_CONSIGNMENT_SCREEN:
                loadPickupAddConsignmentScreen(activity);
                break;
            case PICKUP_CONSIGNMENT_LIST_SCREEN:
                loadPickupConsignmentListScreen(activity);
                break;
            case PICKUP_SCAN_CONSIGNMENT_SCREEN:
                loadPickupScanConsignmentScreen(activity);
                break;
            case PICKUP_COMPLETE_BUSINESS_PICKUP_SCREEN:
                loadCompleteBusinessPickupScreen(activity);
                break;
            case ADD_BOOKING_SCREEN:
                loadAddBookingScreen(activity);
                break;
            case BOOKING_ADD_CONSIGNMENT_SCREEN:
                loadBookingAddConsignmentScreen(activity);
                break;
            case BOOKING_LIST_CONSIGNMENT_SCREEN:
                // Same steps as the private loaders, written inline; the list fragment is tagged
                // with fragment_list_booking_consignment.
                activity.switchFragment(activity.getSupportFragmentManager(), BookingListConsignmentFragment.newInstance(),
                        activity.getString(R.string.fragment_list_booking_consignment), "ADD");
                break;
            case COMPLETE_BOOKING_SCREEN:
                loadCompleteBookingScreen(activity);
                break;
            case RELATIONS_SCREEN:
                loadRelationsScreen(activity);
                break;
            case SIGNATURE_SCREEN:
                loadSignatureScreen(activity);
                break;
            case ATTEMPT_PROOF_SCREEN:
                loadPhotoScreen(activity);
                break;
            case CHANGE_PASSWORD_SCREEN:
                loadChangePasswordScreen(activity);
                break;
            case KYC_SCREEN:
                loadKycScreen(activity);
                break;
            // Sends a new DeliveryActionEvent on the default EventBus instead of changing
            // fragments. The activity argument goes unused in this branch, and only subscribers
            // registered on that bus react.
            case POST_EVENT:
                EventBus.getDefault().post(new DeliveryActionEvent());
                break;
            case DELIVERY_OTP_SCREEN:
                loadOnDeliveryOtpScreen(activity);
                break;
            case DELIVERY_BARCODE_SCAN_SCREEN:
                loadDeliveryBarcodeScanScreen(activity);
                break;
            case CONTACTLESS_OTP_SCREEN:
                loadContactLessOtpScreen(activity);
                break;
            // Any Screens constant without a case above ends up here, for example one added to the
            // enum with no matching branch. No navigation happens; the rider sees the generic
            // error message through RiderUtils.showToast.
            default:
                RiderUtils.showToast(activity, activity.getString(R.string.generic_error_msg), 0);
                break;
        }
    }
}
