/*
 * Displays a fixed notice page: a custom title bar above a single image, with the bar's left
 * button closing the page. Nothing is read from the launching intent, and the title text and
 * drawable are hard-coded.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.view_img_msg_layout.*

import org.jetbrains.anko.imageResource

class MsgMoneyActivity : BaseActivity() {


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        customTitle.setTitle("收款通知")
        iv_msg.imageResource = R.drawable.img_skxk_tz_610
    }

    override fun getLayoutRes(): Int {
        return R.layout.view_img_msg_layout
    }


    override fun initListener() {
        super.initListener()
        // Finishing returns to whichever screen started this one.
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener{
            override fun onLeftClick() {
                finish()
            }
        })
    }
}
