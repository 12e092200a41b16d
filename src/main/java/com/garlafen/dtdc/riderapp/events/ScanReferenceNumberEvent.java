/*
 * Empty marker class with no data; only its type is meaningful.
 */
package com.garlafen.dtdc.riderapp.events;

public class ScanReferenceNumberEvent {
}
