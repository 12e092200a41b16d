/*
 * Dagger component built from AppModule that injects its singleton-scoped dependencies into
 * EditConsignmentsFragment.
 */
package com.garlafen.dtdc.riderapp.di

import com.garlafen.dtdc.riderapp.ui.fragments.EditConsignmentsFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(editConsignmentsFragment: EditConsignmentsFragment)
}
