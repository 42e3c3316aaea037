/*
 * Builds DiscussViewModel around the given ZoneActivityRepository. create ignores modelClass and
 * always returns that type through an unchecked cast.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityRepository

class DiscussViewModelFactory(private val repository: ZoneActivityRepository): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DiscussViewModel(repository) as T
    }
}
