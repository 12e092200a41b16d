/*
 * Reply to RiderService.postAllSelectedConsignments, with an overall status string and the results
 * for the posted consignments.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.ArrayList;

public class PrepareDRSPostResponseModel {
    private String status;
    /**
     * Typed as ArrayList, unlike the List in the matching pickup reply.
     */
    private ArrayList<PostConsignmentResponseDRS> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<PostConsignmentResponseDRS> getData() {
        return data;
    }

    public void setData(ArrayList<PostConsignmentResponseDRS> data) {
        this.data = data;
    }
}
