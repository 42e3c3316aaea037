/*
 * Confirms a scanned login code. The code arrives from ScanQrCodeActivity in the "code" extra.
 * Pressing the button reports the scan. onQrScanned then asks the presenter to authorize the same
 * code with the stored access token. Success closes the screen. Either failure switches it into a
 * retry state, where the button reopens the scanner.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.view.View

import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory

import app.presenter.zone.AccountPresenter

import f.j.a.c.zone.SpaceView

import kotlinx.android.synthetic.main.activity_scan_code_success.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ScanCodeSuccessActivity : BaseMvpActivity<AccountPresenter, SpaceView>(), SpaceView {

    /**
     * Last path segment of the scanned QR text. It is empty when the extra is missing, and in that
     * case it is still passed to the presenter.
     */
    private var scanCode: String = ""
    /**
     * Cleared by either failure callback and never set back. When false, the login button
     * relaunches the scanner instead of reporting the scan.
     */
    private var canLogin: Boolean = true

    /**
     * Second step after reportScan: authorizes the same code with the token saved under
     * ACCESS_TOKEN. The loading dialog shown on click stays up through this step until the
     * authorized or error callback dismisses it.
     */
    override fun onQrScanned() {
        mPresenter.authorize(scanCode, preferencesUtil.getString(ACCESS_TOKEN))
    }

    override fun onQrAuthorized() {
        dismissLoadingDialog()
        ToastUtils.show("授权登录成功")
        finish()
    }

    /**
     * Same failure state as onQrScanError: hides cancel, shows the timeout text and relabels the
     * button.
     */
    override fun onQrAuthorizeError() {
        dismissLoadingDialog()
        ToastUtils.show("授权登录失败")
        tv_cancel.visibility = View.INVISIBLE
        tv_safe.visibility = View.GONE
        tv_outTime.visibility = View.VISIBLE
        canLogin = false
        btn_login.text = "重新扫码登录"
    }

    override fun onQrScanError() {
        dismissLoadingDialog()
        ToastUtils.show("授权登录失败")
        tv_cancel.visibility = View.INVISIBLE
        tv_safe.visibility = View.GONE
        tv_outTime.visibility = View.VISIBLE
        canLogin = false
        btn_login.text = "重新扫码登录"
    }

    override fun getPresenterFactory(): PresenterFactory<AccountPresenter> {
        return ScanCodeSuccessPresenterFactory
    }

    override fun reloadData() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_scan_code_success
    }

    override fun initData() {
        super.initData()
        scanCode = intent.getStringExtra("code") ?: ""
    }

    override fun initListener() {
        super.initListener()
        btn_login.onClick {
            if (canLogin) {
                showLoadingDialog()
                mPresenter.reportScan(scanCode)
            } else {
                // Retry path: opens a fresh scanner and finishes this screen so it is not left
                // beneath the new one.
                startActivity<ScanQrCodeActivity>()
                finish()
            }

        }
        iv_close.onClick {
            finish()
        }
        tv_cancel.onClick {
            finish()
        }

    }
}
