/*
 * Lets the user choose a new password for the phone number passed in the launching intent, with
 * show/hide and clear controls, and hands a valid password to PasswordSetPresenter. A text watcher
 * keeps the password field in sync with the input and enables the complete button only while the
 * input is non-empty. Tapping complete checks the pattern first and either calls setPassword or
 * shows a toast. onPasswordSet, the SplashView callback, returns to LoginActivity.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.teldetia.base.util.EditUtils
import app.login.presenter.PasswordSetPresenter
import f.j.a.c.login.SplashView
import kotlinx.android.synthetic.main.activity_set_new_password.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SetNewPasswordActivity : BaseMvpActivity<PasswordSetPresenter, SplashView>(), SplashView {
    //手机号
    private var phoneNumber = ""

    //密码是否为隐藏状态
    private var passwordHidden = true

    //新密码
    private var password: String = ""

    override fun getPresenterFactory(): PresenterFactory<PasswordSetPresenter> {
        return PresenterCreator
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_set_new_password
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string, which would then be sent to the presenter as
        // the phone number.
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        EditUtils.setEditTextInputSpace(et_password)
        // The selected state of the icon mirrors passwordHidden, which starts true, and the two
        // are always flipped together in the toggle below.
        iv_hide.isSelected = true
        et_password.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun initListener() {
        super.initListener()
        title_password.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Kept in step with the field on every edit, so the complete button reads this
                // value rather than the EditText.
                password = p0.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Both the complete button and the clear icon follow the same rule: active only
                // when the field has at least one character.
                tv_complete.isEnabled = !TextUtils.isEmpty(p0)
                if (TextUtils.isEmpty(p0)) {
                    iv_clean.visibility = View.GONE
                } else {
                    iv_clean.visibility = View.VISIBLE
                }
            }
        })
        iv_hide.onClick {
            if (passwordHidden) {
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_hide.isSelected = false
                passwordHidden = false
            } else {
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_hide.isSelected = true
                passwordHidden = true

            }
            // Swapping the transformation method can move the caret, so it is put back at the end
            // of the current text.
            et_password.setSelection(et_password.text.toString().length)
        }
        iv_clean.onClick {
            et_password.setText("")
        }
        tv_complete.onClick {
            // Requires at least one uppercase letter, one lowercase letter, one digit and a length
            // of 8 or more: "Abcdefg1" passes, "abcdefg1" fails (no uppercase), "Ab1" fails (too
            // short).
            val pattern = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$"
            if(Regex(pattern).matches(password)){
                mPresenter.setPassword(phoneNumber,password)
            }else{
                ToastUtils.show("请按提示要求输入密码")
            }
        }
    }

    override fun reloadData() {
    }

    //跳转登录页
    override fun onPasswordSet() {
        val intent = org.jetbrains.anko.internals.AnkoInternals.createIntent(this, LoginActivity::class.java, arrayOf<Pair<String, Any?>>())
        // With CLEAR_TOP plus SINGLE_TOP, an existing LoginActivity in the task has the activities
        // above it cleared and receives this intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Each create call builds a new presenter.
     */
    object PresenterCreator : PresenterFactory<PasswordSetPresenter> {
        override fun create(): PasswordSetPresenter {
            return PasswordSetPresenter()
        }
    }
}
