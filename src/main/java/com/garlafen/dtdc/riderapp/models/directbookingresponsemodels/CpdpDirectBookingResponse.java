/*
 * Reply to RiderService.postDirectBookingConsignments. It wraps a nested Data object holding the
 * outcome flags, the task id and the booked consignments.
 */
package com.garlafen.dtdc.riderapp.models.directbookingresponsemodels;

import java.util.List;

public class CpdpDirectBookingResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A static nested class, so it is built without an outer instance; when the outer data field
     * is null there is no outcome to read.
     */
    public static class Data {
        private boolean success;
        /**
         * Camel case here, unlike should_retry in the other response models.
         */
        private boolean shouldRetry;
        private String taskId;
        /**
         * Each entry pairs a reference number with its address label URL.
         */
        private List<ConsignmentResponse> consignments;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isShouldRetry() {
            return shouldRetry;
        }

        public void setShouldRetry(boolean shouldRetry) {
            this.shouldRetry = shouldRetry;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public List<ConsignmentResponse> getConsignments() {
            return consignments;
        }

        public void setConsignments(List<ConsignmentResponse> consignments) {
            this.consignments = consignments;
        }
    }
}
