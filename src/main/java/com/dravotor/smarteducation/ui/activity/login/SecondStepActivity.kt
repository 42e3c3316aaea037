/*
 * Opens a consent popup over an otherwise empty screen once the window is laid out. Confirming
 * stores IS_ACCEPT as true in BasicDataPreferenceUtil, opens MainActivity and finishes this
 * screen; cancelling only dismisses the popup and finishes.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.os.Bundle
import android.view.Gravity
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.widget.ProtocalWindow
import com.teldetia.base.activity.BaseActivity
import com.teldetia.base.preference.BasicDataPreferenceUtil
import org.jetbrains.anko.startActivity

/**
 * First-run consent: shows the service agreement and privacy policy. Accepting stores IS_ACCEPT and
 * opens the main screen; refusing leaves the app.
 */
class SecondStepActivity : BaseActivity() {

    /**
     * Kept in a field so the posted show call can still reach the popup after initData returns.
     */
    private var protocalWindow: ProtocalWindow? = null

    override fun getLayoutRes(): Int = R.layout.activity_second_step

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        protocalWindow = ProtocalWindow(this).apply {
            // Outside taps and the back key are both disabled, so only the two listeners below can
            // close the popup.
            setOutSideDismiss(false)
            setBackPressEnable(false)
            setPopupGravity(Gravity.CENTER)
            setOnConfirmListener(object : ProtocalWindow.ConfirmListener {
                override fun onConfirm() {
                    // The flag is written before MainActivity starts, so it is already stored when
                    // the next screen runs.
                    BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
                    dismiss()
                    startActivity<MainActivity>()
                    // Finishing takes this screen off the back stack, so back from MainActivity
                    // does not return here.
                    finish()
                }
            })
            setOnCancelListener(object : ProtocalWindow.CancelListener {
                override fun onCancel() {
                    dismiss()
                    finish()
                }
            })
        }
        // Posting to the decor view holds the popup back until the window is attached and laid
        // out; a direct call in initData would run before that.
        window.decorView.post { protocalWindow?.showPopupWindow() }
    }
}
