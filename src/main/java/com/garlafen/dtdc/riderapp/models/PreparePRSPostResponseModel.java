/*
 * Reply to RiderService.postAllSelectedPickupTasks: an overall status string and a list of
 * PostPickupTaskResponsePRS entries, each giving one task's outcome and retry flag.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class PreparePRSPostResponseModel {
    private String status;
    private List<PostPickupTaskResponsePRS> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<PostPickupTaskResponsePRS> getData() {
        return data;
    }

    public void setData(List<PostPickupTaskResponsePRS> data) {
        this.data = data;
    }
}
