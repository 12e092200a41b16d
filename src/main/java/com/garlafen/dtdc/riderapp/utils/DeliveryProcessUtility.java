package com.garlafen.dtdc.riderapp.utils;

import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;

import java.util.List;

/**
 * Reads the deliver_process configuration: each step is a (name, input) pair whose input is
 * "mandatory", "optional" or "hidden". A step missing from the list is hidden.
 */
public class DeliveryProcessUtility {

    public static boolean isVisible(List<DeliveryProcessValue> deliveryProcessValues, String key) {
        String input = getInput(deliveryProcessValues, key);
        // Matching ignores case. A missing step gives null, which matches neither value, so the
        // step is hidden.
        return Const.DELIVERY_PROCESS_MANDATORY.equalsIgnoreCase(input)
                || Const.DELIVERY_PROCESS_OPTIONAL.equalsIgnoreCase(input);
    }

    public static boolean isMandatory(List<DeliveryProcessValue> deliveryProcessValues, String key) {
        return Const.DELIVERY_PROCESS_MANDATORY.equalsIgnoreCase(getInput(deliveryProcessValues, key));
    }

    /**
     * The first step with the given name decides.
     */
    private static String getInput(List<DeliveryProcessValue> deliveryProcessValues, String key) {
        for (DeliveryProcessValue deliveryProcessValue : deliveryProcessValues) {
            // key must not be null.
            if (key.equals(deliveryProcessValue.getName())) {
                return deliveryProcessValue.getInput();
            }
        }
        return null;
    }
}
