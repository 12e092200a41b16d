/*
 * Pairs one undelivered reason, a GenericIdName, with whether it is selected.
 */
package com.garlafen.dtdc.riderapp.models;

public class UndeliveredReasons {
    private GenericIdName reasonObject;
    private boolean selected;

    /**
     * Sets both fields; with no no-argument constructor, every instance starts with an explicit
     * reason and selection state.
     */
    public UndeliveredReasons(GenericIdName reasonObject, boolean selected) {
        this.reasonObject = reasonObject;
        this.selected = selected;
    }

    public GenericIdName getReasonObject() {
        return reasonObject;
    }

    public void setReasonObject(GenericIdName reasonObject) {
        this.reasonObject = reasonObject;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
