/*
 * Provides a single test screen: tapping tv_test opens ThirdBackWebActivity on a fixed
 * document-viewer address.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_test.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class TestActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_test
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        tv_test.onClick{
            // The address is passed as the ThirdBackWebActivity.URL extra. Its src query parameter
            // is itself URL-encoded, so it must stay encoded when edited.
            startActivity<ThirdBackWebActivity>(ThirdBackWebActivity.URL to "https://view.officeapps.live.com/op/view.aspx?src=http%3A%2F%2Fvideo.ch9.ms%2Fbuild%2F2011%2Fslides%2FTOOL-532T_Sutter.pptx")
        }
    }
}
