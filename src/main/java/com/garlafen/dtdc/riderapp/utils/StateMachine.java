/*
 * Picks the next screen a rider sees in a task flow. Each Status maps to a fixed, ordered array of
 * screens. nextScreenToLoad finds the current screen in the array for the given status and walks
 * forward. It asks a per-screen predicate whether each later screen should be shown, returns the
 * first that passes, and returns POST_EVENT once the end of the array is reached. Most predicates
 * ask DeliveryProcessUtility.isVisible about one or more field keys in the supplied list; the
 * payment check uses a caller flag and the reschedule check reads shared preferences.
 */
package com.garlafen.dtdc.riderapp.utils;

import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.garlafen.dtdc.riderapp.enums.Screens.*;
import static com.garlafen.dtdc.riderapp.enums.Status.DELIVERED;
import static com.garlafen.dtdc.riderapp.enums.Status.UNDELIVERED;

public class StateMachine {

    /**
     * Screen order for DELIVERED; position in the array is the order screens appear, and each
     * entry after the task details screen is shown only if its predicate passes.
     */
    private static Screens[] deliveredFlowMasterArray = new Screens[]{
            DELIVERY_TASK_LIST_SCREEN,
            DELIVERY_TASK_DETAILS_SCREEN,
            DELIVERY_OTP_SCREEN,
            PAYMENT_SCREEN,
            RUNSHEET_SCREEN,
            RELATIONS_SCREEN,
            SIGNATURE_SCREEN,
            KYC_SCREEN,
            DELIVERY_BARCODE_SCAN_SCREEN,
            ATTEMPT_PROOF_SCREEN
    };

    /**
     * Same as the delivered flow but with CONTACTLESS_OTP_SCREEN after task details; its predicate
     * always returns true, so that screen always follows task details for DELIVERED_WITH_OTP.
     */
    private static Screens[] deliveredWithOtpFlowMasterArray = new Screens[]{
            DELIVERY_TASK_LIST_SCREEN,
            DELIVERY_TASK_DETAILS_SCREEN,
            CONTACTLESS_OTP_SCREEN,
            DELIVERY_OTP_SCREEN,
            PAYMENT_SCREEN,
            RUNSHEET_SCREEN,
            RELATIONS_SCREEN,
            SIGNATURE_SCREEN,
            KYC_SCREEN,
            DELIVERY_BARCODE_SCAN_SCREEN,
            ATTEMPT_PROOF_SCREEN
    };

    /**
     * Screen order for UNDELIVERED; ATTEMPT_PROOF_SCREEN is last, so skipping it ends the flow
     * with POST_EVENT.
     */
    private static Screens[] undeliveredFlowMasterArray = new Screens[]{
            DELIVERY_TASK_LIST_SCREEN,
            DELIVERY_TASK_DETAILS_SCREEN,
            RUNSHEET_SCREEN,
            UNDELIVERED_REASONS_SCREEN,
            UNDELIVERED_RESCHEDULED_SCREEN,
            ATTEMPT_PROOF_SCREEN
    };

    /**
     * Starts at PICKUP_TASK_DETAILS_SCREEN, so a caller on this flow must pass that screen or a
     * later one as the current screen.
     */
    private static Screens[] pickupSuccessFlowMasterArray = new Screens[]{
            PICKUP_TASK_DETAILS_SCREEN,
            PICKUP_ADD_CONSIGNMENT_SCREEN,
            PICKUP_COMPLETE_BUSINESS_PICKUP_SCREEN
    };

    /**
     * Self-added pickups start from the task list and pass through the ad hoc pickup screen before
     * the consignment screens.
     */
    private static Screens[] selfAddedPickupSuccessFlowMasterArray = new Screens[]{
            PICKUP_TASK_LIST_SCREEN,
            PICKUP_ADD_ADHOC_PICKUP,
            PICKUP_ADD_CONSIGNMENT_SCREEN,
            PICKUP_COMPLETE_BUSINESS_PICKUP_SCREEN
    };

    private static Screens[] bookingSuccessFlowMasterArray = new Screens[]{
            ADD_BOOKING_SCREEN,
            BOOKING_LIST_CONSIGNMENT_SCREEN,
            COMPLETE_BOOKING_SCREEN,
    };

    /**
     * Two entries: from task details the failure reasons screen is always returned, and from the
     * reasons screen the result is POST_EVENT.
     */
    private static Screens[] pickupFailedFlowMasterArray = new Screens[]{
            PICKUP_TASK_DETAILS_SCREEN,
            PICKUP_FAILURE_REASONS_SCREEN
    };

    /**
     * Shared static lookup from status to flow array; it stays empty until nextScreenToLoad first
     * calls initMap.
     */
    private static Map<Status, Screens[]> actionToScreenArrayMap = new HashMap<>();

    /**
     * Puts the same seven entries on every call, so repeated calls leave the map unchanged; any
     * status not listed here has no flow.
     */
    private static void initMap() {
        actionToScreenArrayMap.put(Status.DELIVERED, deliveredFlowMasterArray);
        actionToScreenArrayMap.put(Status.UNDELIVERED, undeliveredFlowMasterArray);
        actionToScreenArrayMap.put(Status.PICKEDUP, pickupSuccessFlowMasterArray);
        actionToScreenArrayMap.put(Status.SELF_ADDED_PICKEDUP, selfAddedPickupSuccessFlowMasterArray);
        actionToScreenArrayMap.put(Status.BOOKING, bookingSuccessFlowMasterArray);
        actionToScreenArrayMap.put(Status.PICKUP_FAILURE, pickupFailedFlowMasterArray);
        actionToScreenArrayMap.put(Status.DELIVERED_WITH_OTP, deliveredWithOtpFlowMasterArray);
    }

    public static Screens nextScreenToLoad(Screens currentScreen, Status status, List<DeliveryProcessValue> deliveryProcessValueList,
                                           boolean hasPayment) {
        // Fills the map before the lookup below, which would otherwise find nothing on the first
        // call.
        initMap();

        // Null for a status with no entry, which makes the index scan below throw
        // NullPointerException.
        Screens[] masterArray = actionToScreenArrayMap.get(status);

        int currentScreenIndex = 0;
        // First get the index of current screen in master array
        while (currentScreen != masterArray[currentScreenIndex]) {
            currentScreenIndex++;
        }

        // Start loop from the next index in master array
        while (currentScreenIndex < masterArray.length) {
            // Checked before advancing, so it fires both when the caller is already on the last
            // screen and when the last screen's predicate has just failed. Example: UNDELIVERED
            // from UNDELIVERED_RESCHEDULED_SCREEN (index 4) with no failure comment or photo
            // visible skips index 5, then returns POST_EVENT on the next pass.
            if (currentScreenIndex == masterArray.length - 1) {   // i.e if current screen is the last screen in the flow
                return POST_EVENT;
            }

            // Advance first so the current screen itself is never returned.
            currentScreenIndex++;

            boolean showScreen;
            // Example: DELIVERED from DELIVERY_TASK_DETAILS_SCREEN (index 1) with success_otp not
            // visible and hasPayment true skips DELIVERY_OTP_SCREEN at index 2 and returns
            // PAYMENT_SCREEN at index 3.
            switch (masterArray[currentScreenIndex]) {
                case PAYMENT_SCREEN:
                    showScreen = showPaymentScreen(hasPayment);
                    break;
                case RUNSHEET_SCREEN:
                    showScreen = showRunsheetScreen(deliveryProcessValueList, status);
                    break;
                case RELATIONS_SCREEN:
                    showScreen = showRelationsScreen(deliveryProcessValueList);
                    break;
                case SIGNATURE_SCREEN:
                    showScreen = showSignatureScreen(deliveryProcessValueList);
                    break;
                case KYC_SCREEN:
                    showScreen = showKycScreen(deliveryProcessValueList);
                    break;
                case ATTEMPT_PROOF_SCREEN:
                    showScreen = showAttemptProofScreen(deliveryProcessValueList, status);
                    break;
                case DELIVERY_BARCODE_SCAN_SCREEN:
                    showScreen = showDeliveryBarcodeScanScreen(deliveryProcessValueList);
                    break;
                case UNDELIVERED_REASONS_SCREEN:
                    showScreen = showUndeliveredReasonScreen(deliveryProcessValueList);
                    break;
                case UNDELIVERED_RESCHEDULED_SCREEN:
                    showScreen = showUndeliveredRescheduledScreen();
                    break;
                case PICKUP_ADD_CONSIGNMENT_SCREEN:
                    showScreen = showPickupAddConsignmentScreen(deliveryProcessValueList);
                    break;
                case PICKUP_COMPLETE_BUSINESS_PICKUP_SCREEN:
                    showScreen = showPickupCompleteBusinessPickupScreen(deliveryProcessValueList);
                    break;
                case PICKUP_FAILURE_REASONS_SCREEN:
                    showScreen = showPickupFailureReasonsScreen(deliveryProcessValueList);
                    break;
                case PICKUP_ADD_ADHOC_PICKUP:
                    showScreen = showAddAdhocPickupScreen(deliveryProcessValueList);
                    break;
                case ADD_BOOKING_SCREEN:
                    showScreen = showAddBookingScreen(deliveryProcessValueList);
                    break;
                case BOOKING_LIST_CONSIGNMENT_SCREEN:
                    showScreen = showListBookingConsignmentScreen(deliveryProcessValueList);
                    break;
                case BOOKING_ADD_CONSIGNMENT_SCREEN:
                    showScreen = showAddBookingConsignmentScreen(deliveryProcessValueList);
                    break;
                case COMPLETE_BOOKING_SCREEN:
                    showScreen = showCompleteBookingScreenScreen(deliveryProcessValueList);
                    break;
                case DELIVERY_OTP_SCREEN:
                    showScreen = showDeliveryOtpScreen(deliveryProcessValueList);
                    break;
                case CONTACTLESS_OTP_SCREEN:
                    showScreen = showContactlessOtpScreen(deliveryProcessValueList);
                    break;
                // A screen with no case here is treated as hidden and stepped over.
                default:
                    showScreen = false;
            }

            if (showScreen) {
                return masterArray[currentScreenIndex];
            }
        }
        return null;
    }

    private static boolean showUndeliveredReasonScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        // Shown only when the non-delivery reason field is visible in the process configuration.
        return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "failure_non_delivery_reason");
    }

    /**
     * Shown when delivery time slots are configured; "null" and "[]" mean none, as in
     * PendingTaskDetailFragment.
     */
    private static boolean showUndeliveredRescheduledScreen() {
        // Reads application-wide shared preferences through RiderApplication.context, so the
        // answer depends on stored state rather than on the list the other checks use.
        String deliveryTimeSlots = RiderUtils.getSharedPrefs(RiderApplication.context).getString("delivery_timeslots", "");
        return !deliveryTimeSlots.equals("null") && !deliveryTimeSlots.equals("[]");
    }

    /**
     * Statuses other than DELIVERED, DELIVERED_WITH_OTP and UNDELIVERED get false, so the proof
     * screen is skipped for them.
     */
    private static boolean showAttemptProofScreen(List<DeliveryProcessValue> deliveryProcessValueList, Status status) {
        // For either delivered status, a visible photo proof field or a visible comment field is
        // enough to show the screen.
        if (status == DELIVERED || status == Status.DELIVERED_WITH_OTP) {
            return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_photo_poc") ||
                    DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_comment");
        } else if (status == UNDELIVERED) {
            // For an undelivered attempt the failure-side comment and photo fields are checked
            // instead.
            return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "failure_comment")
                    || DeliveryProcessUtility.isVisible(deliveryProcessValueList, "failure_photo_poc");

        }
        return false;
    }

    /**
     * Shown if any one of the three KYC fields is visible.
     */
    private static boolean showKycScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_kyc_type")
                || DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_kyc_number")
                || DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_kyc_photo");
    }

    /**
     * Controls DELIVERY_OTP_SCREEN only; the contactless OTP screen has its own always-true check.
     */
    private static boolean showDeliveryOtpScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_otp");
    }

    private static boolean showSignatureScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_recipient_signature");
    }

    /**
     * Shown if any one of the four recipient or address fields is visible.
     */
    private static boolean showRelationsScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_address_type") ||
                DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_recipient_relationship") ||
                DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_recipient_name") ||
                DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_recipient_phone");
    }

    /**
     * Only DELIVERED and UNDELIVERED can show the runsheet screen; DELIVERED_WITH_OTP falls
     * through to false, so that flow steps past it.
     */
    private static boolean showRunsheetScreen(List<DeliveryProcessValue> deliveryProcessValueList, Status status) {
        if (status == DELIVERED) {
            return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "success_drs_number");
        } else if (status == UNDELIVERED) {
            return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "failure_drs_number");
        }
        return false;
    }

    private static boolean showDeliveryBarcodeScanScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        // Shown when the barcode scanner field is marked visible.
        return DeliveryProcessUtility.isVisible(deliveryProcessValueList, "show_barcode_scanner");
    }


    /**
     * Unlike the other checks this depends only on the caller's flag, not on the process
     * configuration.
     */
    private static boolean showPaymentScreen(boolean hasPayment) {
        return hasPayment;
    }

    /**
     * Returns true without reading the list, so the consignment screen is always shown when the
     * walk reaches it.
     */
    private static boolean showPickupAddConsignmentScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true, so a pickup flow never ends before this screen.
     */
    private static boolean showPickupCompleteBusinessPickupScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true, so a failed pickup always moves from task details to the reasons screen.
     */
    private static boolean showPickupFailureReasonsScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true; a self-added pickup always moves from the task list to the ad hoc pickup
     * screen.
     */
    private static boolean showAddAdhocPickupScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true; the list argument is not read.
     */
    private static boolean showAddBookingScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true; the list argument is not read.
     */
    private static boolean showAddBookingConsignmentScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true, so the booking list screen always follows ADD_BOOKING_SCREEN.
     */
    private static boolean showListBookingConsignmentScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true, so for DELIVERED_WITH_OTP the walk never moves past task details without
     * stopping here.
     */
    private static boolean showContactlessOtpScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }

    /**
     * Always true; as the last booking screen, moving on from it returns POST_EVENT.
     */
    private static boolean showCompleteBookingScreenScreen(List<DeliveryProcessValue> deliveryProcessValueList) {
        return true;
    }
}
