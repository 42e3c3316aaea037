package com.dravotor.smarteducation.ui.activity.mine

import com.teldetia.base.activity.BaseBackWebActivity

class HelpActivity : BaseBackWebActivity() {

    override fun initWebData() {

    }

    /**
     * The host and path are joined as literals on every call; nothing is read from configuration.
     */
    override fun getUrl(): String =    "https://mobile-gateway.learning.example" + "/plat/api/helpFeedback/hot"

}
