/*
 * Holds one piece's description plus two flags, picked up and delivered; both flags start false
 * and change only through their setters.
 */
package com.garlafen.dtdc.riderapp.models;

import java.io.Serializable;

/**
 * Implements Serializable, so all three fields take part in default Java serialization; any field
 * added later must itself be serializable or marked transient.
 */
public class PieceObject implements Serializable {
    private String description;
    private boolean picked_up;
    private boolean delivered;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPicked_up() {
        return picked_up;
    }

    public void setPicked_up(boolean picked_up) {
        this.picked_up = picked_up;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }
}
