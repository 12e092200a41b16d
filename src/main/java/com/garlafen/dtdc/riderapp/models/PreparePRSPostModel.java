/*
 * Request body of RiderService.postAllSelectedPickupTasks: the worker id and the PickupTask
 * objects to post, whose results come back as PostPickupTaskResponsePRS entries.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class PreparePRSPostModel {
    private String worker_id;
    private List<PickupTask> tasks;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public List<PickupTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<PickupTask> tasks) {
        this.tasks = tasks;
    }
}
