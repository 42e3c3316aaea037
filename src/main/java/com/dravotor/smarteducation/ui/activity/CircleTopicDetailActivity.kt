/*
 * Circle topic detail screen that inflates its layout, lets content draw under a translucent
 * status bar, and finishes when the back row is tapped.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_circle_topic_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import qiu.niorgai.StatusBarCompat

class CircleTopicDetailActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_circle_topic_detail

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        StatusBarCompat.translucentStatusBar(this,true)
    }

    override fun initListener() {
        super.initListener()
        // The back row is the layout's own exit control, used in place of a title bar.
        rl_back.onClick {
            finish()
        }
    }
}
