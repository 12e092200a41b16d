/*
 * Implements ApiHelper by passing the headers and scanned consignment list straight to the
 * injected AppApi. It returns that Single unchanged, so no request is made until the caller
 * subscribes.
 */
package com.garlafen.dtdc.riderapp.network

import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppApiHelper @Inject constructor(private val appApi: AppApi) : ApiHelper {
    override fun doHubRestrictionCall(headers: Map<String, String>, listOfScannedConsignments: List<String>): Single<HubRestrictionResponse> {
        return appApi.getRestrictedConsignments(headers, listOfScannedConsignments)
    }

}
