/*
 * Response wrapper holding a status string and a configuration payload.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

public class AppConfigurationResponseModel {
    private String status;
    /**
     * Gson fills this field from the JSON key data, so the Java name may change freely, but
     * changing the annotation changes which key is read.
     */
    @SerializedName("data") private AppConfigurationData appConfigurationData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AppConfigurationData getAppConfigurationData() {
        return appConfigurationData;
    }

    public void setAppConfigurationData(AppConfigurationData appConfigurationData) {
        this.appConfigurationData = appConfigurationData;
    }
}
