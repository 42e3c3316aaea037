/*
 * Displays the phone number stored in preferences under the PHONE key in tv_phoneNum, reading it
 * when the base class runs initData. The title's left button closes the screen directly with
 * finish rather than going through onBackPressed.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.os.Bundle

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.PHONE
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_change_phone.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChangePhoneActivity : BaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        tv_phoneNum.text = preferencesUtil.getString(PHONE, "")
    }

    override fun initListener() {
        super.initListener()

        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        tv_changePhone.onClick {

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_change_phone
    }
}
