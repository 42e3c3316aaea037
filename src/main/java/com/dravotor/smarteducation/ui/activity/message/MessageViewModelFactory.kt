/*
 * Gives ViewModelProvider a MessageViewModel built on the given repository, cast to T whatever
 * modelClass is requested.
 */
package com.dravotor.smarteducation.ui.activity.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.status.map.MessageRepository

class MessageViewModelFactory(private val repository: MessageRepository):
    ViewModelProvider.Factory{

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MessageViewModel(repository) as T
    }
}
