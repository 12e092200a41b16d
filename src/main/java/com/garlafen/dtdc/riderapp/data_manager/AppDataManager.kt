/*
 * Passes hub-restriction requests, with their headers and scanned consignment numbers, straight to
 * the injected ApiHelper and returns its Single unchanged; Dagger supplies the helper and keeps a
 * single instance.
 */
package com.garlafen.dtdc.riderapp.data_manager

import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse
import com.garlafen.dtdc.riderapp.network.ApiHelper
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppDataManager @Inject constructor(private var apiHelper: ApiHelper) : DataManager {

    override fun doHubRestrictionCall(headers: Map<String, String>,
                                      listOfScannedConsignments: List<String>): Single<HubRestrictionResponse> {
        return apiHelper.doHubRestrictionCall(headers, listOfScannedConsignments)
    }
}
