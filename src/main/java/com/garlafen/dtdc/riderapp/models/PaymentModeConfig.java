/*
 * Holds two lists of PaymentModeOption, a default set and a service-type set, each through a
 * getter and setter. Both are null until set, and the getters return the stored lists themselves
 * rather than copies.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class PaymentModeConfig {
    private List<PaymentModeOption> defaultPaymentOptions;
    private List<PaymentModeOption> serviceTypeConfig;

    public List<PaymentModeOption> getDefaultPaymentOptions() {
        return defaultPaymentOptions;
    }

    public void setDefaultPaymentOptions(List<PaymentModeOption> defaultPaymentOptions) {
        this.defaultPaymentOptions = defaultPaymentOptions;
    }

    public List<PaymentModeOption> getServiceTypeConfig() {
        return serviceTypeConfig;
    }

    public void setServiceTypeConfig(List<PaymentModeOption> serviceTypeConfig) {
        this.serviceTypeConfig = serviceTypeConfig;
    }
}
