/*
 * Wraps one message string, held in mssg, for a snackbar.
 */
package com.garlafen.dtdc.riderapp.models;

public class SnackBarAction {
    private String mssg;

    public String getMssg() {
        return mssg;
    }

    public void setMssg(String mssg) {
        this.mssg = mssg;
    }
}
