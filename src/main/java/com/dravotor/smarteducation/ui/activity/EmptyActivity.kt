/*
 * Generic placeholder screen whose title and optional body text come from the launching intent's
 * "title" and "content" extras. The title's left action closes it.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_empty.*

class EmptyActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_empty

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The "title" extra is passed straight through, so a launch without it hands null to
        // setTitle.
        customTitle.setTitle(intent.getStringExtra("title"))
        // When "content" is absent or empty, tv_empty keeps the text given by the layout.
        if(!intent.getStringExtra("content").isNullOrEmpty()){
            tv_empty.setText(intent.getStringExtra("content"))
        }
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
