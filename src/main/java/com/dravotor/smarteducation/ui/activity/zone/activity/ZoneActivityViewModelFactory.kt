/*
 * Builds ZoneActivityViewModel instances, passing each one the single ZoneActivityRepository that
 * this factory was given.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ZoneActivityViewModelFactory(private val repository: ZoneActivityRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ZoneActivityViewModel(repository) as T
    }
}
