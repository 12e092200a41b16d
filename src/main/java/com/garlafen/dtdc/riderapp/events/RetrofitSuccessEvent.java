/*
 * Pairs a raw retrofit2 Response with a tag string. The Response is untyped, so receivers must
 * cast its body themselves.
 */
package com.garlafen.dtdc.riderapp.events;

import retrofit2.Response;

public class RetrofitSuccessEvent {
    private Response response;
    private String tag;

    public RetrofitSuccessEvent(Response response, String tag) {
        this.response = response;
        this.tag = tag;
    }

    public Response getResponse() {
        return response;
    }

    public String getTag() {
        return tag;
    }
}
