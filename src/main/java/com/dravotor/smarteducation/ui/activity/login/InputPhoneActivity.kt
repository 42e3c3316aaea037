/*
 * Asks for a phone number, checks its form, and has PhoneBindPresenter send a code: sendCode for
 * resetPasswordType, requestCode for any other type. The presenter answers through AuthView.
 * onSmsCodeSent closes the loading dialog and opens CheckCodeActivity with the number, the type
 * and any idList from the incoming intent.
 */
package com.dravotor.smarteducation.ui.activity.login

import app.login.presenter.PhoneBindPresenter
import com.blankj.utilcode.util.RegexUtils
import com.dravotor.smarteducation.R
import com.hjq.toast.ToastUtils
import com.teldetia.base.activity.BaseMvpActivity
import f.j.a.c.login.AuthView
import kotlinx.android.synthetic.main.activity_input_phone.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 输入手机号：重置密码时发送找回密码的验证码，更换手机号时发送绑定验证码，然后去输入验证码。
 */
class InputPhoneActivity : BaseMvpActivity<PhoneBindPresenter, AuthView>(), AuthView {

    companion object {
        const val resetPasswordType = 1
        const val changePhoneType = 2
    }

    /**
     * Set from the intent in initData; an intent without "type" keeps resetPasswordType.
     */
    private var type = resetPasswordType
    /**
     * Kept from the click, so onSmsCodeSent passes the number that was sent rather than what the
     * field holds later.
     */
    private var phoneNumber = ""

    override fun getLayoutRes() = R.layout.activity_input_phone
    override fun getPresenterFactory() = CheckCodePresenterFactory

    override fun initData() {
        super.initData()
        type = intent.getIntExtra("type", resetPasswordType)
        // Any type other than 1, not only 2, gets the change-phone title.
        customTitle.setTitle(if (type == resetPasswordType) "找回密码" else "更换手机号")
    }

    override fun initListener() {
        super.initListener()
        tv_next.onClick {
            phoneNumber = et_phone.text.toString()
            // RegexUtils.isMobileSimple checks only the number's form. On failure no dialog opens
            // and nothing is sent.
            if (!RegexUtils.isMobileSimple(phoneNumber)) {
                ToastUtils.show("请输入正确的手机号")
                return@onClick
            }
            showLoadingDialog()
            // Any type but resetPasswordType, including unknown values, goes to requestCode.
            if (type == resetPasswordType) mPresenter.sendCode(phoneNumber) else mPresenter.requestCode(phoneNumber)
        }
    }

    //验证码已发送
    override fun onSmsCodeSent() {
        dismissLoadingDialog()
        // idList is forwarded as the Serializable that was received, or null if the intent had
        // none.
        startActivity<CheckCodeActivity>("phoneNumber" to phoneNumber, "type" to type, "idList" to intent.getSerializableExtra("idList"))
    }

    override fun onCodeAccepted() {
    }
}
