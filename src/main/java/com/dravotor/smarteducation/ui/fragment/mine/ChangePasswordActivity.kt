/*
 * Lets the user change their password through two masked fields, each with a clear button and a
 * show/hide toggle. Text watchers copy the fields into oldPassword and newPassword. Pressing
 * tv_complete validates both values, builds an UpdatePassword request with the stored user id, and
 * hands it to the presenter. The presenter is built by PasswordPresenterFactory. initData must set
 * up the masked state that the hide flags assume from the start.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.request.mine.UpdatePassword
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.teldetia.base.util.StringUtil

import app.presenter.user.PasswordPresenter
import f.j.a.c.mine.ExitView

import kotlinx.android.synthetic.main.activity_change_password.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChangePasswordActivity :
    BaseMvpActivity<PasswordPresenter, ExitView>(),
    ExitView {
    /**
     * Hands the base class the shared factory object, which builds a new PasswordPresenter on each
     * create call.
     */
    override fun getPresenterFactory(): PresenterFactory<PasswordPresenter> {
        return PasswordPresenterFactory
    }

    override fun reloadData() {
    }

    override fun initData() {
        super.initData()

        // A selected icon means the field is masked. This line and the transformations below match
        // the initial true values of oldPasswordHidden and newPasswordHidden, so the first tap on
        // either toggle reveals the text.
        iv_hideOld.isSelected = true
        iv_hideNew.isSelected = true

        et_oldPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        et_password.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun initListener() {
        super.initListener()

        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                onBackPressed()
            }
        })

        iv_cleanOld.onClick {
            et_oldPassword.setText("")
        }

        iv_cleanNew.onClick {
            et_password.setText("")
        }

        et_oldPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // The clear icon is shown only while the field holds text, so it disappears both after
            // a clear tap and after deleting by hand.
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (TextUtils.isEmpty(s))
                    iv_cleanOld.visibility = View.GONE
                else
                    iv_cleanOld.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps oldPassword in step with every edit, including the clear button's setText,
                // so the submit handler reads this value and never touches the view.
                oldPassword = s.toString()
            }

        })

        et_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (TextUtils.isEmpty(s))
                    iv_cleanNew.visibility = View.GONE
                else
                    iv_cleanNew.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                newPassword = s.toString()
            }

        })

        // Flips between plain and masked display while keeping the transformation, the icon
        // selection and the flag in agreement. The caret is then put after the last character so
        // typing continues at the end.
        iv_hideOld.onClick {
            if (oldPasswordHidden) {
                et_oldPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_hideOld.isSelected = false
                oldPasswordHidden = false
            } else {
                et_oldPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_hideOld.isSelected = true
                oldPasswordHidden = true
            }

            if (et_oldPassword.text.toString().isNotEmpty()) {
                et_oldPassword.setSelection(et_oldPassword.text.toString().length)
            }
        }

        iv_hideNew.onClick {
            if (newPasswordHidden) {
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_hideNew.isSelected = false
                newPasswordHidden = false
            } else {
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_hideNew.isSelected = true
                newPasswordHidden = true
            }

            if (et_password.text.toString().isNotEmpty()) {
                et_password.setSelection(et_password.text.toString().length)
            }
        }

        tv_complete.onClick {
            // The old password is checked first, so when both fields are empty the user sees the
            // prompt for the old one. Both empty cases show the same message.
            if (StringUtil.trim(oldPassword).isNotEmpty()) {
                if (StringUtil.trim(newPassword).isNotEmpty()) {
                    // At least 8 characters, with an upper case letter, a lower case letter and a digit
                    val regex = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$"
                    // The regex runs on the untrimmed value, so spaces count toward the length and
                    // match '.'. For example, "Abcdefg1" passes, "abcdefg1" fails for lacking an
                    // upper case letter, and "Abc1234" fails at seven characters.
                    if (newPassword.matches(Regex(regex))) {
                        val updatePassword = UpdatePassword(
                            "002",
                            preferencesUtil.getString(USER_ID),
                            oldPassword,
                            newPassword
                        )
                        // The stored access token goes with the request, and the presenter answers
                        // through onPasswordUpdated.
                        mPresenter.updatePassword(
                            preferencesUtil.getString(ACCESS_TOKEN),
                            updatePassword
                        )
                    } else {
                        ToastUtils.show("请按提示要求输入密码")
                    }
                } else {
                    ToastUtils.show("请输入密码")
                }
            } else {
                ToastUtils.show("请输入密码")
            }
        }
    }

    /**
     * State shared between the listeners: the hide flags drive the toggles, and the two strings
     * are written by the text watchers and read only by the submit handler.
     */
    private var oldPasswordHidden = true
    private var newPasswordHidden = true
    private var oldPassword = ""
    private var newPassword = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_change_password
    }

    /**
     * Called through ExitView when the presenter reports success: it confirms with a toast and
     * closes the screen.
     */
    override fun onPasswordUpdated() {
        ToastUtils.show("修改成功")
        finish()
    }
}
