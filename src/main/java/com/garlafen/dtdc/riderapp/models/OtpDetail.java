/*
 * Wraps one otp string and implements Serializable, so it can be written with Java object
 * serialization.
 */
package com.garlafen.dtdc.riderapp.models;

import java.io.Serializable;

public class OtpDetail implements Serializable {
    private String otp;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
