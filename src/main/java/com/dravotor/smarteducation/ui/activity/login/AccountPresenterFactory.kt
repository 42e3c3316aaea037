/*
 * Single shared factory that gives the login screens a new LoginPresenter on every create call.
 */
package com.dravotor.smarteducation.ui.activity.login

import app.login.presenter.LoginPresenter
import com.teldetia.base.presenter.PresenterFactory

object AccountPresenterFactory : PresenterFactory<LoginPresenter> {
    override fun create(): LoginPresenter {
       return LoginPresenter()
    }
}
