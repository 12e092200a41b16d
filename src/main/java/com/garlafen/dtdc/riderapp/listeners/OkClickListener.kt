/*
 * Single-method callback that passes an id and a reason string to implementers.
 */
package com.garlafen.dtdc.riderapp.listeners

interface OkClickListener {
    fun onOkClicked(id: String, reason: String)
}
