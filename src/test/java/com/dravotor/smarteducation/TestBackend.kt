package com.dravotor.smarteducation

import android.os.Looper
import backend.BackendServer
import com.teldetia.network.base.NetworkApi
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app at it (the README's setting).
 */
object TestBackend {

    fun start(): BackendServer = BackendServer.start(0).also {
        System.setProperty(NetworkApi.BACKEND_PROPERTY, it.url())
    }

    /** Runs the main looper until the condition holds: requests run on Rx's io threads. */
    fun awaitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
    }
}
