/*
 * Holds three image strings, poc_image, signature_image and kyc_image, each with a plain getter
 * and setter.
 */
package com.garlafen.dtdc.riderapp.models;

public class ImageURL {
    private String poc_image;
    private String signature_image;
    private String kyc_image;

    public String getPoc_image() {
        return poc_image;
    }

    public void setPoc_image(String poc_image) {
        this.poc_image = poc_image;
    }

    public String getSignature_image() {
        return signature_image;
    }

    public void setSignature_image(String signature_image) {
        this.signature_image = signature_image;
    }

    public String getKyc_image() {
        return kyc_image;
    }

    public void setKyc_image(String kyc_image) {
        this.kyc_image = kyc_image;
    }

    @Override
    public String toString() {
        // Labels the output ClassPojo rather than ImageURL, and prints kyc_image before
        // signature_image.
        return "ClassPojo [poc_image = " + poc_image + ", kyc_image = " + kyc_image + ", signature_image = " + signature_image + "]";
    }
}
