package com.dravotor.smarteducation.ui.activity.mine

import com.teldetia.base.activity.BaseBackWebActivity
import com.teldetia.network.base.NetworkApi

class HelpActivity : BaseBackWebActivity() {

    override fun initWebData() {

    }

    /**
     * The host and path are joined as literals on every call; NetworkApi.webUrl moves the host to
     * the backend stand-in when one is set.
     */
    override fun getUrl(): String =    NetworkApi.webUrl("https://mobile-gateway.learning.example" + "/plat/api/helpFeedback/hot")

}
