/*
 * Declares the data-access contract as an extension of ApiHelper, restating the hub-restriction
 * call that takes request headers and hub codes and returns one RxJava Single response.
 */
package com.garlafen.dtdc.riderapp.data_manager;

import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse;
import com.garlafen.dtdc.riderapp.network.ApiHelper;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface DataManager extends ApiHelper {
    @NotNull
    @Override
    Single<HubRestrictionResponse> doHubRestrictionCall(@NotNull Map<String, String> headersMap, @NotNull List<String> hubCode);
}
