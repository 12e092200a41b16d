package com.garlafen.dtdc.riderapp.events;

/**
 * Carries the duty status the server reports (x-duty-status) when it differs from the stored one.
 */
public class DutyStatusChangeEvent {
    /**
     * Fixed at construction with no setter, so one event carries exactly one status.
     */
    private boolean dutyStatus;

    public DutyStatusChangeEvent(boolean dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public boolean isDutyStatus() {
        return dutyStatus;
    }
}
