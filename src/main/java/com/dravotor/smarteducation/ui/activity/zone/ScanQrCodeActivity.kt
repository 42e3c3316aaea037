/*
 * Runs the camera QR scanner and hands each decoded result on for confirmation. The scanner view
 * reports back through QRCodeView.Delegate, so initData registers this activity as its delegate.
 * The camera starts in onStart, stops in onStop and is released in onDestroy. Decoded text is
 * reduced to its last "/"-separated segment and passed as the "code" extra to
 * ScanCodeSuccessActivity, after which this screen closes. A flash button and a dark-environment
 * hint appended to the scan box help in low light.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.app.Service
import android.os.Vibrator
import android.util.Log

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.dravotor.smarteducation.R
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory

import app.presenter.zone.AccountPresenter

import f.j.a.c.zone.SpaceView

import statusbar.util.immersive

import kotlinx.android.synthetic.main.activity_scan_qr_code.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ScanQrCodeActivity : BaseMvpActivity<AccountPresenter, SpaceView>(), SpaceView, QRCodeView.Delegate {

    private var scanCode: String = ""
    /**
     * Tracks whether the button last switched the flashlight on. The icon is swapped on each
     * toggle to match.
     */
    private var torchOn: Boolean = false

    /**
     * The account callbacks do nothing here. The code is only authorized on
     * ScanCodeSuccessActivity.
     */
    override fun onQrScanned() {

    }

    override fun onQrScanError() {
    }

    override fun onQrAuthorized() {
    }

    override fun onQrAuthorizeError() {
    }

    override fun getPresenterFactory(): PresenterFactory<AccountPresenter> {
        return ScanQrPresenterFactory
    }

    override fun reloadData() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_scan_qr_code
    }

    override fun initData() {
        super.initData()
        immersive(true)
        zxingview.setDelegate(this)
    }

    override fun initListener() {
        super.initListener()
        iv_back.onClick {
            finish()
        }
        iv_flash.onClick {
            if (torchOn) {
                torchOn = false
                iv_flash.setImageResource(R.drawable.sys_ic_smfy_open)
                zxingview.closeFlashlight()
            } else {
                torchOn = true
                iv_flash.setImageResource(R.drawable.sys_ic_smfy_close)
                zxingview.openFlashlight()
            }
        }

    }

    override fun onDestroy() {
        zxingview.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    /**
     * Preview and detection run only while the screen is visible. Starting here pairs with
     * stopCamera in onStop, so returning to the screen restarts scanning.
     */
    override fun onStart() {
        super.onStart()
        zxingview.startCamera() // 打开摄像头开始预览
        zxingview.startSpotAndShowRect() // 显示扫描框并开始识别
    }

    override fun onStop() {
        zxingview.stopCamera() // 关闭摄像头预览
        super.onStop()
    }

    /**
     * Keeps the hint appended at most once. The contains check stops repeated dark callbacks from
     * stacking it. When light returns, the text is cut at the hint's first occurrence, which drops
     * anything after it too.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        val tipText: String = zxingview.scanBoxView.tipText
        val ambientBrightnessTip = "\n\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview.scanBoxView.tipText = tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                val index = tipText.indexOf(ambientBrightnessTip)
                zxingview.scanBoxView.tipText = tipText.substring(0, index)
            }
        }
    }

    override fun onScanQRCodeSuccess(result: String) {
        vibrate()
        Log.e("code", result)
        if (result.isNotEmpty()) {
            // Example: "a/b/xyz" gives "xyz". Text with no slash is used whole, and a trailing
            // slash gives an empty code.
            val split = result.split("/")
            if (split.isNotEmpty()) {
                scanCode = split[split.size - 1]
                startActivity<ScanCodeSuccessActivity>("code" to scanCode)
                // Finishing here means the retry button on the next screen opens a new scanner
                // rather than returning to this one.
                finish()
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    /**
     * Vibrates for 200 ms as feedback that a code was decoded.
     */
    private fun vibrate() {
        (getSystemService(Service.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
    }
}
