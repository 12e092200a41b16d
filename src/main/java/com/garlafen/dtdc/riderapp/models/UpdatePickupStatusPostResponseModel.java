/*
 * Reply to RiderService.updatePickupTaskStatus and updateADMPickupTaskStatus: a status string and
 * a list of UpdatePickupStatusResponseData results.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class UpdatePickupStatusPostResponseModel {
    private String status;
    private List<UpdatePickupStatusResponseData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UpdatePickupStatusResponseData> getData() {
        return data;
    }

    public void setData(List<UpdatePickupStatusResponseData> data) {
        this.data = data;
    }
}
