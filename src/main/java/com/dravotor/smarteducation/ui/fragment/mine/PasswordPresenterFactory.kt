/*
 * Singleton factory that returns a fresh PasswordPresenter on every create call, used by
 * ChangePasswordActivity.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import com.teldetia.base.presenter.PresenterFactory

import app.presenter.user.PasswordPresenter

object PasswordPresenterFactory : PresenterFactory<PasswordPresenter> {
    override fun create(): PasswordPresenter {
        return PasswordPresenter()
    }

}
