/*
 * Routes the launch with no layout of its own. If the stored IS_ACCEPT flag is true it opens
 * MainActivity, otherwise SecondStepActivity, with no transition animation in either case.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.ui.activity.login.SecondStepActivity
import com.teldetia.base.preference.BasicDataPreferenceUtil

import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing preference counts as false, so the first launch goes to SecondStepActivity.
        val isAccept = BasicDataPreferenceUtil.getInstance().getBoolean(IS_ACCEPT, false)

        if (isAccept) {
            startActivity<MainActivity>()
            overridePendingTransition(0,0)

        } else {
            startActivity<SecondStepActivity>()
            overridePendingTransition(0,0)

        }


    }

    /**
     * Once the next screen covers it, the splash finishes, so Back does not return here.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

}
