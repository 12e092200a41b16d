/*
 * Request body of RiderService.postAllSelectedConsignments: a worker id plus the consignments to
 * post, each a PrepareDRSPostData.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class PrepareDRSPostModel {
    private String worker_id;
    /**
     * The results for these entries come back in PrepareDRSPostResponseModel.data.
     */
    private List<PrepareDRSPostData> consignments;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public List<PrepareDRSPostData> getConsignments() {
        return consignments;
    }

    public void setConsignments(List<PrepareDRSPostData> consignments) {
        this.consignments = consignments;
    }
}
