/*
 * Shows the message settings layout and wires only the back action: the message_title left button
 * calls finish to close the screen. No other views get listeners here.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_message_settings.*

class MessageSettingActivity : BaseActivity() {
    override fun initListener() {
        super.initListener()

        message_title.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_message_settings
    }
}
