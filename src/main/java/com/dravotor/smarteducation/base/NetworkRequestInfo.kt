/*
 * Gives the network library the application object passed in at construction, and a debug flag
 * that is always false.
 */
package com.dravotor.smarteducation.base

import android.app.Application

import com.teldetia.network.base.IRequestInfo

/**
 * 向网络库(com.teldetia.network.base.IRequestInfo)提供应用信息
 */
class NetworkRequestInfo(myBaseApplication: MyBaseApplication) : IRequestInfo {

    private var mApplication: Application = myBaseApplication

    override fun isDebug(): Boolean = false

    override fun getApplicationContext(): Application {
        return mApplication
    }
}
