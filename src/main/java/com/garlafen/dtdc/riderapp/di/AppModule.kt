/*
 * Dagger module that supplies the app context, binds the ApiHelper and DataManager interfaces to
 * their App implementations, and builds the Retrofit service for AppApi. The service takes its
 * base URL from a string resource, converts JSON through Gson and returns RxJava 2 types. Its
 * OkHttp client logs traffic only in debuggable builds and is registered for Espresso idling in
 * debug builds. Every provider is singleton-scoped, so the component builds one client and one
 * service.
 */
package com.garlafen.dtdc.riderapp.di

import android.content.Context
import android.content.pm.ApplicationInfo
import com.garlafen.dtdc.riderapp.IdlingResources
import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.data_manager.AppDataManager
import com.garlafen.dtdc.riderapp.data_manager.DataManager
import com.garlafen.dtdc.riderapp.network.ApiHelper
import com.garlafen.dtdc.riderapp.network.AppApi
import com.garlafen.dtdc.riderapp.network.AppApiHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule constructor(val context: Context) {
    @Singleton
    @Provides
    fun provideContext(): Context {
        return context
    }

    @Singleton
    @Provides
    fun provideApiHelper(appApiHelper: AppApiHelper): ApiHelper {
        return appApiHelper
    }

    @Singleton
    @Provides
    fun provideDataManager(appDataManager: AppDataManager): DataManager {
        return appDataManager
    }

    @Singleton
    @Provides
    fun provideAppApiService(context: Context): AppApi {
        return Retrofit.Builder()
                .baseUrl(context.resources.getString(R.string.base_url))
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppApi::class.java)
    }

    /**
     * Each call builds a new client, but it is called only from provideAppApiService, whose
     * singleton scope keeps that to once per component.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs full request and response bodies, including headers; only debuggable builds log.
        httpLoggingInterceptor.level =
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build()
                .also { IdlingResources.registerOkHttp(it) }
    }
}
