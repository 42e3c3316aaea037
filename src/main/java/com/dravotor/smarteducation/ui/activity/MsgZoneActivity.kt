/*
 * Displays a fixed notice page built from the shared image-notice layout, differing from its
 * siblings only in title text and drawable. No intent extras are read, so every launch shows the
 * same content.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.view_img_msg_layout.*

import org.jetbrains.anko.imageResource

class MsgZoneActivity : BaseActivity() {


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // customTitle and iv_msg resolve through the synthetic import of view_img_msg_layout, so
        // they must keep those ids in that layout.
        customTitle.setTitle("机构空间")
        iv_msg.imageResource = R.drawable.img_jgkj_tz_610
    }

    override fun getLayoutRes(): Int {
        return R.layout.view_img_msg_layout
    }


    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener{
            override fun onLeftClick() {
                finish()
            }
        })
    }
}
