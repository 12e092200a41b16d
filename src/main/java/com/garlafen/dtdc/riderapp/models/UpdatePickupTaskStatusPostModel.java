/*
 * Request body of updatePickupTaskStatus and updateADMPickupTaskStatus, holding the
 * PickupTaskModel list to update.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class UpdatePickupTaskStatusPostModel {
    private List<PickupTaskModel> tasks;

    public List<PickupTaskModel> getTasks() {
        return tasks;
    }

    public void setTasks(List<PickupTaskModel> tasks) {
        this.tasks = tasks;
    }
}
