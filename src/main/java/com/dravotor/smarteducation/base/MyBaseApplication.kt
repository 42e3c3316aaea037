package com.dravotor.smarteducation.base

import android.app.Application
import android.content.Context
import com.teldetia.base.preference.BasePreferences
import com.teldetia.network.base.NetworkApi

/**
 * The application: sets up the preferences, the network layer and the outside SDKs.
 */
class MyBaseApplication : Application() {

    object constant {
        fun getAppContext(): Context = context
    }

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        BasePreferences.sApplication = this
        NetworkApi.init(NetworkRequestInfo(this))
    }
}
