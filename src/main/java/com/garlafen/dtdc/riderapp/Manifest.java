/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.garlafen.dtdc.riderapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.garlafen.riderapp.permission.C2D_MESSAGE";
    }
}
