/*
 * Declares the Retrofit endpoint that sends scanned consignment numbers, with caller-supplied
 * headers, and returns the hub restriction response.
 */
package com.garlafen.dtdc.riderapp.network

import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface AppApi {

    /**
     * Retrofit adds one referenceNumberArray query parameter for each list element, so ["A","B"]
     * becomes referenceNumberArray=A&referenceNumberArray=B.
     */
    @GET("RiderApp/consignments/hubRestriction")
    fun getRestrictedConsignments(@HeaderMap headers: Map<String, String>,
                                  @Query("referenceNumberArray") scannedConsignments: List<String>): Single<HubRestrictionResponse>

}
