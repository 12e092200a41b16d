/*
 * Holds a service type, a payment type and three flags for cash, DD and cheque, and Gson maps each
 * camelCase field to a snake_case key through @SerializedName.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentModeOption {
    @SerializedName("service_type")
    @Expose
    private String serviceType;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    /**
     * The three flags are Boolean wrappers, so a flag missing from the JSON reads null rather than
     * false, and unboxing it throws a NullPointerException.
     */
    @SerializedName("option_cash")
    @Expose
    private Boolean optionCash;
    @SerializedName("option_dd")
    @Expose
    private Boolean optionDD;
    @SerializedName("option_cheque")
    @Expose
    private Boolean optionCheque;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Boolean getOptionCash() {
        return optionCash;
    }

    public void setOptionCash(Boolean optionCash) {
        this.optionCash = optionCash;
    }

    public Boolean getOptionDD() {
        return optionDD;
    }

    public void setOptionDD(Boolean optionDD) {
        this.optionDD = optionDD;
    }

    public Boolean getOptionCheque() {
        return optionCheque;
    }

    public void setOptionCheque(Boolean optionCheque) {
        this.optionCheque = optionCheque;
    }

}
