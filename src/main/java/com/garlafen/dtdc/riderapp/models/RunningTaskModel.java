/*
 * Pairs a task id with a flag telling whether that task is running; the flag starts false until it
 * is set.
 */
package com.garlafen.dtdc.riderapp.models;

public class RunningTaskModel {
    private String taskID;
    private boolean running;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
