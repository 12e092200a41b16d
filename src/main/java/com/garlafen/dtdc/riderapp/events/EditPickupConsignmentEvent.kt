/*
 * Holds an optional pickup consignment in a mutable field that defaults to null.
 */
package com.garlafen.dtdc.riderapp.events

import com.garlafen.dtdc.riderapp.models.PickupConsignment

data class EditPickupConsignmentEvent(
    var pickupConsignment: PickupConsignment? = null
)
