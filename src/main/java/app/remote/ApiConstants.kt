package app.remote

import android.util.Base64
import com.teldetia.network.base.NetworkApi

/**
 * The app's OAuth client and the fixed pages of the passport service.
 */
object ApiConstants {
    const val clientId = "smart-education-app"
    private const val clientSecret = "smart-education-secret"
    val forgetPasswordUrl = NetworkApi.webUrl("https://forget-password.school-portal.example/slider")

    fun clientId() = clientId

    fun clientSecret() = clientSecret

    fun forgetPasswordUrl() = forgetPasswordUrl

    private val authHeader = "Basic " + Base64.encodeToString("$clientId:$clientSecret".toByteArray(), Base64.NO_WRAP)

    /** Basic credentials of the app's client, sent with every platform request. */
    fun authHeader() = authHeader
}
