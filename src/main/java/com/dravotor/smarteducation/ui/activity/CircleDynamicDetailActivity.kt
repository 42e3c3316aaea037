/*
 * Screen that only inflates its layout and binds the custom title's left action to close the
 * activity; it loads no data of its own.
 */
package com.dravotor.smarteducation.ui.activity

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_circle_dynamic_detail.*

class CircleDynamicDetailActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_circle_dynamic_detail

    override fun initListener() {
        super.initListener()
        // The title takes a CustomTitle.OnLeftClickListener object, and its single callback ends
        // this screen.
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })
    }
}
