/*
 * Circle detail screen that inflates its layout, lets content draw under a translucent status bar,
 * and closes when the back area is tapped.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_circle_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import qiu.niorgai.StatusBarCompat

class CircleDetailActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_circle_detail

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this,true)
    }

    override fun initListener() {
        // Tapping the back row finishes this activity and hands control back to the previous
        // screen.
        rl_back.onClick {
            finish()
        }
    }
}
