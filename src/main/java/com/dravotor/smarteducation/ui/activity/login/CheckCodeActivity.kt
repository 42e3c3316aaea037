/*
 * Checks an SMS code with PhoneBindPresenter in one of two modes, chosen by the "type" extra. In
 * password-reset mode it verifies the code for phoneNumber and then opens SetNewPasswordActivity.
 * Any other type sends an UpdatePhoneRequest with idList, phoneNumber and the code, then returns
 * to LoginActivity. A 60-second countdown starts in initData and blocks resending until it ends. A
 * resend tap asks for a new code, and onSmsCodeSent locks resending again and restarts the count.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import app.login.presenter.PhoneBindPresenter
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.request.login.UpdatePhoneRequest
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.widget.PasswordInputView
import com.teldetia.base.widget.dialog.MessageDialog
import f.j.a.c.login.AuthView
import kotlinx.android.synthetic.main.activity_check_code.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CheckCodeActivity : BaseMvpActivity<PhoneBindPresenter, AuthView>(), AuthView {
    private var phoneNumber: String = ""//手机号
    /**
     * initData overwrites this with the "type" extra, whose own fallback is 1, so this default
     * only holds before initData runs.
     */
    private var type = InputPhoneActivity.resetPasswordType//功能类型(默认)
    /**
     * Counts 60,000 ms in 1,000 ms ticks.
     */
    private val countDownTimer: CountDownTimer by lazy { CodeCountDownTimer(this, 1000 * 60, 1000) }
    /**
     * Sent only in the phone-change request; it is empty when the extra is missing.
     */
    private var idList = arrayListOf<Int>()
    /**
     * Only the timer's onFinish sets this true and onSmsCodeSent sets it false, so a resend tap
     * works only after a full countdown.
     */
    var canResend: Boolean = false
    private val tipsDialog: MessageDialog by lazy {
        MessageDialog(mContext, "", "等待", "返回", "短信验证码可能略有延迟，确定返回 并重新开始")
    }

    override fun getLayoutRes() = R.layout.activity_check_code
    override fun getPresenterFactory()= CheckCodePresenterFactory
    override fun reloadData() {

    }

    override fun initData() {
        super.initData()
        tv_forgetPhone.visibility = View.GONE
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        type = intent.getIntExtra("type", 1)//获取功能类型
        idList = intent.getIntegerArrayListExtra("idList") ?: arrayListOf()
        countDownTimer!!.start()
    }

    override fun initListener() {
        super.initListener()
        //返回
        title_sms.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
               finish()
            }
        })

        input_code.setInputListener(object : PasswordInputView.InputListener {
            override fun onInputCompleted(content: String?) {
                // A null or empty entry sends nothing.
                if (content != null && content.count() > 0) {
                    if (InputPhoneActivity.resetPasswordType == type) {
                        mPresenter.verifyCode(phoneNumber, content)
                    } else {
                        mPresenter.updatePhone(UpdatePhoneRequest(idList, phoneNumber, content))
                    }
                }
            }
        })

        // Taps during the countdown do nothing. Reset mode resends with sendCode; other modes use
        // requestCode.
        tv_timer.onClick {
            if (canResend) {
                if (InputPhoneActivity.resetPasswordType == type) {
                    mPresenter.sendCode(phoneNumber)
                } else {
                    mPresenter.requestCode(phoneNumber)
                }
            }
        }
    }

    override fun onSmsCodeSent() {
        canResend = false
        // Resending is only possible after onFinish, so this start begins a fresh 60-second count.
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * Keeps the activity so it can write tv_timer and set canResend directly.
     */
    class CodeCountDownTimer(private val activity: CheckCodeActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            activity.tv_timer.text = "重新发送"
            activity.canResend = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds are padded to two digits. For example, 9,400 ms gives 9, which shows
            // as "00:09", and 45,000 ms shows as "00:45".
            val remainSecond = millisUntilFinished / 1000
            val secondStr = if (remainSecond >= 10) remainSecond.toString() else "0$remainSecond"
            activity.tv_timer.text = Html.fromHtml("<font color=\"#209eff\">00:$secondStr</font>后 重新发送验证码")
        }
    }

    override fun showFailMsg(msg: String) {
        super.showFailMsg(msg)
    }

    override fun onCodeAccepted() {
        //修改密码
        if (InputPhoneActivity.resetPasswordType == type) {
            // Reset mode passes the number on to the next step and closes this screen.
            startActivity<SetNewPasswordActivity>("phoneNumber" to phoneNumber)
            finish()
        } else {
            ToastUtils.show("修改成功")
            // The two flags bring an existing LoginActivity back to the top and clear the
            // activities above it in the task, instead of starting a second copy.
            startActivity(intentFor<LoginActivity>().apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//已经启动的activity不会重新启动
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            })
        }
    }
}
