/*
 * Two string fields, image_signed_url and transaction_id, with plain getters and setters. The
 * names keep their snake_case spelling, so renaming them changes any name-based serialisation.
 */
package com.garlafen.dtdc.riderapp.models;

public class AddKMData {
    private String image_signed_url;
    private String transaction_id;

    public String getImage_signed_url() {
        return image_signed_url;
    }

    public void setImage_signed_url(String image_signed_url) {
        this.image_signed_url = image_signed_url;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
