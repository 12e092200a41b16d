/*
 * Bundles three values for one notification: the AppUpdate details, whether the optional update
 * should be shown, and the outstation flag. All three are set through setters, and both booleans
 * default to false until set.
 */
package com.garlafen.dtdc.riderapp.events;

import com.garlafen.dtdc.riderapp.models.AppUpdate;

public class AppSettingsEvent {
    private AppUpdate appUpdate;
    private boolean showOptionalUpdate;
    private boolean outstation;

    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public boolean isShowOptionalUpdate() {
        return showOptionalUpdate;
    }

    public void setShowOptionalUpdate(boolean showOptionalUpdate) {
        this.showOptionalUpdate = showOptionalUpdate;
    }

    public boolean isOutstation() {
        return outstation;
    }

    public void setOutstation(boolean outstation) {
        this.outstation = outstation;
    }
}
