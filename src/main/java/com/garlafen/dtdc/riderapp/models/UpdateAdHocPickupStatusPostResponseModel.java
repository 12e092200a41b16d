/*
 * Reply to RiderService.updateAdHocPickupTaskStatus: a status string and a single
 * UpdatePickupStatusResponseData rather than a list, matching the single PickupTaskModel that the
 * request sends.
 */
package com.garlafen.dtdc.riderapp.models;

public class UpdateAdHocPickupStatusPostResponseModel {
    private String status;
    private UpdatePickupStatusResponseData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UpdatePickupStatusResponseData getData() {
        return data;
    }

    public void setData(UpdatePickupStatusResponseData data) {
        this.data = data;
    }
}
