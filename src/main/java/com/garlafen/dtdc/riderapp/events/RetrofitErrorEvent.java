/*
 * Pairs an error model with a tag string, both fixed at construction. Error here is the app's
 * models.Error, not java.lang.Error.
 */
package com.garlafen.dtdc.riderapp.events;

import com.garlafen.dtdc.riderapp.models.Error;

public class RetrofitErrorEvent {
    private Error apiError;
    private String tag;

    public RetrofitErrorEvent(Error apiError, String tag) {
        this.apiError = apiError;
        this.tag = tag;
    }

    public Error getApiError() {
        return apiError;
    }

    public String getTag() {
        return tag;
    }
}
