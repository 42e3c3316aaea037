/*
 * Opens a back-navigable web page for the stored user. The address is the fixed base plus the user
 * id as a query parameter, passed through NetworkApi.webUrl.
 */
package com.dravotor.smarteducation.ui.activity.zone

import com.dravotor.smarteducation.base.USER_ID
import com.teldetia.base.activity.BaseBackWebActivity
import com.teldetia.network.base.NetworkApi

class TranscriptActivity : BaseBackWebActivity() {

    private val userId by lazy { preferencesUtil.getString(USER_ID) }

    private val baseUrl by lazy { "https://mobile-gateway.example" }

    override fun getUrl(): String = NetworkApi.webUrl("$baseUrl/jianbao?id=$userId")

    override fun initWebData() {
    }

}
