/*
 * Checks that a delivery process, a list of step keys each marked hidden, optional or mandatory,
 * drives the delivery flow. StateMachine.nextScreenToLoad is asked for the screen after each step
 * with status DELIVERED and is expected to skip hidden or unnamed steps.
 * DeliveryProcessUtility.isMandatory is expected to be true only for the step marked mandatory.
 */
package com.garlafen.dtdc.riderapp.utils;

import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeliveryProcessUtilityTest {

    /**
     * Shared fixture: the runsheet number is hidden, the recipient name optional and the signature
     * mandatory. No other step keys are named, so the flow test expects every other step to be
     * skipped.
     */
    private final List<DeliveryProcessValue> process = Arrays.asList(
            new DeliveryProcessValue("success_drs_number", "hidden"),
            new DeliveryProcessValue("success_recipient_name", "optional"),
            new DeliveryProcessValue("success_recipient_signature", "mandatory"));

    @Test
    public void deliveryFlowShowsOnlyTheStepsTheProcessMakesVisible() {
        // hidden runsheet skipped, optional relations shown
        assertEquals(Screens.RELATIONS_SCREEN, StateMachine.nextScreenToLoad(
                Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.DELIVERED, process, false));
        assertEquals(Screens.SIGNATURE_SCREEN, StateMachine.nextScreenToLoad(
                Screens.RELATIONS_SCREEN, Status.DELIVERED, process, false));
        // steps the process does not name (KYC, barcode, proof) are skipped
        assertEquals(Screens.POST_EVENT, StateMachine.nextScreenToLoad(
                Screens.SIGNATURE_SCREEN, Status.DELIVERED, process, false));
    }

    @Test
    public void onlyMandatoryStepsAreMandatory() {
        assertTrue(DeliveryProcessUtility.isMandatory(process, "success_recipient_signature"));
        assertFalse(DeliveryProcessUtility.isMandatory(process, "success_recipient_name"));
        // A hidden step also counts as not mandatory, not only an optional one.
        assertFalse(DeliveryProcessUtility.isMandatory(process, "success_drs_number"));
    }
}
