/*
 * Picks one of two agreement pages from the "type" extra, sets the matching title and loads that
 * page's address, passed through NetworkApi.webUrl, into the web view.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.teldetia.base.activity.BaseActivity
import com.teldetia.network.base.NetworkApi
import kotlinx.android.synthetic.main.activity_protocol.*

/**
 * Shows the text of an agreement: "type" 1 is the service agreement, 2 the privacy policy.
 */
class ProtocolActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_protocol

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Any value but 2 shows the service agreement, and so does a missing extra, which reads as
        // the default 1.
        val isPrivacy = intent.getIntExtra("type", 1) == 2
        customTitle.setTitle(if (isPrivacy) "隐私政策" else "服务协议")
        webView.loadUrl(
            NetworkApi.webUrl(
                if (isPrivacy) "https://portal.example/announcement/privacyPolicy.html"
                else "https://portal.example/announcement/ServiceAgreement.html"
            )
        )
    }
}
