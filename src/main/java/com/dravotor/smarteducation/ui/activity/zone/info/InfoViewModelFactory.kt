/*
 * Supplies InfoViewModel to ViewModelProvider with the given repository; create ignores modelClass
 * and always returns an InfoViewModel cast to T.
 */
package com.dravotor.smarteducation.ui.activity.zone.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityRepository

class InfoViewModelFactory(private val repository: ZoneActivityRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 根据提供的参数创建 ViewModel 实例
        return InfoViewModel(repository) as T
    }
}
