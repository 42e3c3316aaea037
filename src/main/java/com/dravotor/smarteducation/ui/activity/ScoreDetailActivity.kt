/*
 * Shows a static score detail layout with a back arrow that closes the screen; no data is loaded
 * into it.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle

import com.dravotor.smarteducation.R
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_score_details.*

import org.jetbrains.anko.sdk27.coroutines.onClick

import statusbar.util.StatusBarUtil

class ScoreDetailActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_score_details
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        StatusBarUtil.setStatusBar(this, true)
    }

    override fun initListener() {
        super.initListener()
        // iv_back uses Anko's coroutine onClick, and its handler only finishes the activity.
        iv_back.onClick {
            finish()
        }
    }
}
