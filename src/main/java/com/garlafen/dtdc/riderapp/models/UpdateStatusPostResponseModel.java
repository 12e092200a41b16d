/*
 * Reply to RiderService.updateStatus, updateStatusThroughSMS and updateSinglePickupStatus: an
 * overall status string plus a list of Data entries, each holding consignment results and an image
 * URL.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

/**
 * Each data entry's success is read as the text "true" or "false".
 */
public class UpdateStatusPostResponseModel {
    private String status;
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Data mixes types: success is text but should_retry is a primitive boolean, so a missing
     * should_retry reads as false while a missing success reads as null.
     */
    public static class Data {
        private String success;
        private boolean should_retry;
        /**
         * Per-consignment outcomes, each a PostConsignmentResponseUpdateStatus whose success is
         * also text.
         */
        private List<PostConsignmentResponseUpdateStatus> consignment_result;
        private ImageURL image_url;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        /**
         * Has no is or get prefix, so JavaBeans introspection does not treat it as a property
         * getter.
         */
        public boolean should_retry() {
            return should_retry;
        }

        public void setShould_retry(boolean should_retry) {
            this.should_retry = should_retry;
        }

        public List<PostConsignmentResponseUpdateStatus> getConsignment_result() {
            return consignment_result;
        }

        public void setConsignment_result(List<PostConsignmentResponseUpdateStatus> consignment_result) {
            this.consignment_result = consignment_result;
        }

        public ImageURL getImage_url() {
            return image_url;
        }

        public void setImage_url(ImageURL image_url) {
            this.image_url = image_url;
        }
    }
}
