/*
 * Web page activity that loads the URL from the "url" extra. It shows or hides its toolbar
 * according to the "showToolBar" extra, which defaults to shown.
 */
package com.dravotor.smarteducation.base

import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.teldetia.base.activity.BaseBackWebActivity

class ThirdBackWebActivity : BaseBackWebActivity() {

    override fun getUrl(): String {
        // The !! throws if the activity was started without the url extra.
        return intent.getStringExtra(URL)!!
    }

    companion object {
        val URL: String = "url"
    }

    private var showToolBar: Boolean = true;

    override fun initWebData() {
        showToolBar = intent.getBooleanExtra("showToolBar",true)
        if (showToolBar) {
            toolbar.makeVisible()
        } else {
            toolbar.makeGone()
        }
    }
}
