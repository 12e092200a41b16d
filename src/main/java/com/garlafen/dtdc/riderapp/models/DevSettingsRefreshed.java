/*
 * Declares no fields or methods, so an instance carries nothing beyond its own type.
 */
package com.garlafen.dtdc.riderapp.models;

public class DevSettingsRefreshed {
}
