/*
 * Carries one action type string, set after construction and null until set.
 */
package com.garlafen.dtdc.riderapp.events;

public class IntroActionEvent {
    private String actionType;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
