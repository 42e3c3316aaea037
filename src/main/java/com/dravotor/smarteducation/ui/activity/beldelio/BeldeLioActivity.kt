/*
 * Shows a screen that only hosts BeldeLioFragment under a custom title bar. getLayoutRes supplies
 * the layout, initData places the fragment into the R.id.fragment container, and initListener
 * makes the title's left button close the activity.
 */
package com.dravotor.smarteducation.ui.activity.beldelio

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.fragment.beldelio.BeldeLioFragment
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_class_online.*

class BeldeLioActivity : BaseActivity() {
    override fun getLayoutRes()= R.layout.activity_class_online

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The activity only hosts BeldeLioFragment in the R.id.fragment container; all screen
        // content comes from that fragment.
        replaceFragment(
            R.id.fragment,
            BeldeLioFragment()
        )


    }

    override fun initListener() {
        super.initListener()

        // Finishing returns the user to whatever screen lies beneath in the back stack.
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

    }
}
