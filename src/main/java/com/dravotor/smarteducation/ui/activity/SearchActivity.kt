/*
 * Shows a search title bar screen whose back area closes it, and styles the status bar according
 * to the API level.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Build
import android.os.Bundle

import com.dravotor.smarteducation.R
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.title_search_layout.*

import org.jetbrains.anko.sdk27.coroutines.onClick

import statusbar.util.StatusBarUtil

class SearchActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.title_search_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // API 23 and later take the full-screen path. Older devices first get a compatible
        // transparent status bar and then the same setStatusBar call, so both branches end with
        // setStatusBar(this, true) applied.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setStatusBar(this, true)
            StatusBarUtil.setFullScreen(this)
        } else {
            StatusBarUtil.setCompatTransparent(this)
            //字体颜色
            StatusBarUtil.setStatusBar(this, true)
        }
    }

    override fun initListener() {
        super.initListener()
        rl_back.onClick {
            finish()
        }
    }


}
