/*
 * Fixed screen for an account problem. On setup it puts the app's name, read through
 * CommonUtils.getAppName, into the step-four bottom text. The title's back button closes it.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import com.teldetia.base.util.CommonUtils
import kotlinx.android.synthetic.main.activity_account_unusual.*

/**
 * Description:账号异常
 */
class AccountUnusualActivity : BaseActivity() {
    override fun getLayoutRes()=R.layout.activity_account_unusual

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The app name is inserted between the corner brackets of the prompt, so the text follows
        // whatever name CommonUtils.getAppName returns.
        tv_step4_bottom.text = "使用该账号登录「${CommonUtils.getAppName(mContext)}」"
    }

    override fun initListener() {
        super.initListener()
        title_unusual.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })
    }
}
