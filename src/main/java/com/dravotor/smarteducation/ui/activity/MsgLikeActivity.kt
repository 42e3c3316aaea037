/*
 * Screen for the like messages layout. It only inflates the layout and lets the custom title's
 * left action close the activity, loading no data.
 */
package com.dravotor.smarteducation.ui.activity

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_msg_like.*

class MsgLikeActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_msg_like

    override fun initListener() {
        super.initListener()
        // Base listener setup runs first through super, and then the title's left action is bound.
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })
    }
}
