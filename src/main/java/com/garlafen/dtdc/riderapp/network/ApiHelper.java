/*
 * Declares the RxJava call that sends request headers with a list of hub restriction strings and
 * emits one HubRestrictionResponse.
 */
package com.garlafen.dtdc.riderapp.network;

import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ApiHelper {
    @NotNull
    Single<HubRestrictionResponse> doHubRestrictionCall(@NotNull Map<String, String> headers, @NotNull List<String> hubRestrictionList);
}
