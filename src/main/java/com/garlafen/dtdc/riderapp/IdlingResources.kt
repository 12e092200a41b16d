/*
 * Registers an OkHttp client with Espresso's idling registry only in debug builds, so UI tests
 * wait for its pending requests.
 */
package com.garlafen.dtdc.riderapp

import android.support.test.espresso.IdlingRegistry
import com.jakewharton.espresso.OkHttp3IdlingResource
import okhttp3.OkHttpClient

object IdlingResources {
    fun registerOkHttp(client: OkHttpClient) {
        if (BuildConfig.BUILD_TYPE == "debug") {
            IdlingRegistry.getInstance().register(OkHttp3IdlingResource.create("okhttp", client))
        }
    }
}
